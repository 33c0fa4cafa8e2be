/*
 * Turns JSON response text from an app-listing service into AppListItem and AppType objects, with
 * one static method per response shape. Each method builds an org.json JSONObject from the text
 * and copies named keys into model fields. Required keys are read with get* calls, which throw
 * JSONException when a key is missing or has the wrong type, and that exception propagates to the
 * caller. Empty input gives different results: the app list comes back empty, while the
 * hot-picture and type lists come back as null.
 */
package com.lannonex.json;

import com.lannonex.model.AppListItem;
import com.lannonex.model.AppType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MopJsonParser {

	/**
	 * Expects an object holding a "pagingBean" object and an "appList" array. pagingBean is read
	 * first, so it is required even when the array is empty.
	 */
	public static List<AppListItem> readJsonForAppList(String textResp)
			throws Exception {
		List<AppListItem> appList = new ArrayList<AppListItem>();
		JSONObject app_jObject = new JSONObject(textResp);
		JSONObject totalPageObject = app_jObject.getJSONObject("pagingBean");
		JSONArray app_JsonArray = app_jObject.getJSONArray("appList");
		if (app_JsonArray.length() != 0) {
			for (int i = 0; i < app_JsonArray.length(); i++) {
				JSONObject appItem_jObject = app_JsonArray.getJSONObject(i);
				AppListItem appItem = new AppListItem();
				appItem.app_id = appItem_jObject.getString("id");
				appItem.app_title = appItem_jObject.getString("app_title");
				appItem.open_type = appItem_jObject.getString("open_type");
				appItem.open_url = appItem_jObject.getString("open_url");
				appItem.packge_url = appItem_jObject.getString("packge_url");
				appItem.logo_url = appItem_jObject.getString("logo");
				appItem.packageName = appItem_jObject.getString("app_packge");
				appItem.downloadTimes = appItem_jObject
						.getString("usedTimeInt");
				// sourceInt is read as a double and narrowed to float.
				appItem.Score = (float) appItem_jObject.getDouble("sourceInt");
				appItem.versionName = appItem_jObject
						.getString("version_name");
				appItem.versionNum = appItem_jObject.getInt("version_no");
				appItem.parentType = appItem_jObject.getString("app_type");
				appItem.appType = appItem_jObject.getString("specific_type");
				appList.add(appItem);
			}
			// The page count is stored only on the item at index 0, and only when at least one app
			// was parsed.
			appList.get(0).totalPage = totalPageObject.getString("totalPages");
		}
		return appList;
	}

	/**
	 * Reads the "app" object for the detail fields, plus an optional "pics" array. Any failure
	 * reading pics, whether missing or not an array, leaves it null and the app is still parsed.
	 */
	public static AppListItem readJsonForAppDetail(String textResp)
			throws Exception {
		AppListItem appItem = null;
		JSONObject jObject = new JSONObject(textResp);
		JSONObject app_jObject = jObject.getJSONObject("app");
		JSONArray pic_JsonArray = null;
		try {
			pic_JsonArray = jObject.getJSONArray("pics");
		} catch (Exception e) {
			// "pics" is optional
		}

		if (app_jObject != null) {
			appItem = new AppListItem();
			appItem.app_id = app_jObject.getString("id");
			appItem.app_title = app_jObject.getString("app_title");
			appItem.open_type = app_jObject.getString("open_type");
			appItem.open_url = app_jObject.getString("open_url");
			appItem.packge_url = app_jObject.getString("packge_url");
			appItem.logo_url = app_jObject.getString("logo");
			appItem.packageName = app_jObject.getString("app_packge");
			appItem.downloadTimes = app_jObject.getString("usedTimeInt");
			appItem.Score = (float) app_jObject.getDouble("sourceInt");
			appItem.versionName = app_jObject.getString("version_name");
			appItem.versionNum = app_jObject.getInt("version_no");
			appItem.app_discribe = app_jObject.getString("discription");
			appItem.app_typeName = app_jObject.getString("app_type_name");
			appItem.app_size = app_jObject.getDouble("size");
			appItem.update_time = app_jObject.getLong("update_time");

			// images is assigned only when pics holds at least one entry, and each entry must
			// carry an "image_url" string.
			if (pic_JsonArray != null && pic_JsonArray.length() != 0) {
				appItem.images = new ArrayList<String>();
				for (int i = 0; i < pic_JsonArray.length(); i++) {
					JSONObject pic_jObject = pic_JsonArray.getJSONObject(i);
					appItem.images.add(pic_jObject.getString("image_url"));
				}
			}
		}
		return appItem;
	}

	/**
	 * Reads the "list" array of promoted pictures and returns null, not an empty list, when the
	 * array is empty.
	 */
	public static List<AppListItem> readJsonForAppHotPic(String textResp)
			throws Exception {
		List<AppListItem> appList = null;
		JSONObject app_jObject = new JSONObject(textResp);
		JSONArray app_JsonArray = app_jObject.getJSONArray("list");
		if (app_JsonArray.length() != 0) {
			appList = new ArrayList<AppListItem>();
			for (int i = 0; i < app_JsonArray.length(); i++) {
				JSONObject appItem_jObject = app_JsonArray.getJSONObject(i);
				AppListItem appItem = new AppListItem();
				appItem.top_id = appItem_jObject.getString("id");
				appItem.app_id = appItem_jObject.getString("object_id");
				appItem.app_title = appItem_jObject.getString("app_title");
				appItem.image_url = appItem_jObject.getString("image_url");
				appItem.pic_title = appItem_jObject.getString("title");
				// open_type is 1 minus is_url: is_url 1 gives "0", and is_url 0 gives "1".
				appItem.open_type = (1 - appItem_jObject.getInt("is_url"))
						+ "";
				appItem.open_url = appItem_jObject.getString("url");
				appList.add(appItem);
			}
		}
		return appList;
	}

	/**
	 * Merges the "games" and "soft" arrays into one list, alternating game then soft at each
	 * index, then appends the rest of the longer array. For 3 games and 1 soft the order is g0,
	 * s0, g1, g2. Both keys must be present, and the method returns null when both arrays are
	 * empty.
	 */
	public static List<AppType> readJsonForAppTypeList(String textResp)
			throws Exception {
		List<AppType> appTypeList = null;
		JSONObject app_jObject = new JSONObject(textResp);
		JSONArray game_JsonArray = app_jObject.getJSONArray("games");
		JSONArray soft_JsonArray = app_jObject.getJSONArray("soft");
		if (game_JsonArray.length() != 0 || soft_JsonArray.length() != 0) {
			appTypeList = new ArrayList<AppType>();
			// j is the length of the shorter array, which is the number of indexes where both
			// arrays have an entry.
			int j;
			// With equal lengths this branch runs and the loop's else part is never reached, so
			// the output alternates all the way through.
			if (game_JsonArray.length() >= soft_JsonArray.length()) {
				j = soft_JsonArray.length();
				for (int i = 0; i < game_JsonArray.length(); i++) {

					if (i < j) {
						JSONObject gamesItem_jObject = game_JsonArray
								.getJSONObject(i);
						JSONObject softsItem_jObject = soft_JsonArray
								.getJSONObject(i);
						AppType gamesItem = new AppType();
						gamesItem.type_id = gamesItem_jObject.getString("id");
						gamesItem.parentType_id = gamesItem_jObject
								.getString("parent");
						gamesItem.type_name = gamesItem_jObject
								.getString("type_name");
						gamesItem.typeImage_url = gamesItem_jObject
								.getString("image");
						appTypeList.add(gamesItem);

						AppType softsItem = new AppType();
						softsItem.type_id = softsItem_jObject.getString("id");
						softsItem.parentType_id = softsItem_jObject
								.getString("parent");
						softsItem.type_name = softsItem_jObject
								.getString("type_name");
						softsItem.typeImage_url = softsItem_jObject
								.getString("image");
						appTypeList.add(softsItem);
					} else {
						JSONObject gamesItem_jObject = game_JsonArray
								.getJSONObject(i);
						AppType gamesItem = new AppType();
						gamesItem.type_id = gamesItem_jObject.getString("id");
						gamesItem.parentType_id = gamesItem_jObject
								.getString("parent");
						gamesItem.type_name = gamesItem_jObject
								.getString("type_name");
						gamesItem.typeImage_url = gamesItem_jObject
								.getString("image");
						appTypeList.add(gamesItem);
					}
				}
			} else {
				// Mirrors the branch above for when soft is longer: after the shared indexes, the
				// remaining soft entries are appended.
				j = game_JsonArray.length();
				for (int i = 0; i < soft_JsonArray.length(); i++) {
					if (i < j) {
						JSONObject gamesItem_jObject = game_JsonArray
								.getJSONObject(i);
						JSONObject softsItem_jObject = soft_JsonArray
								.getJSONObject(i);
						AppType gamesItem = new AppType();
						gamesItem.type_id = gamesItem_jObject.getString("id");
						gamesItem.parentType_id = gamesItem_jObject
								.getString("parent");
						gamesItem.type_name = gamesItem_jObject
								.getString("type_name");
						gamesItem.typeImage_url = gamesItem_jObject
								.getString("image");
						appTypeList.add(gamesItem);

						AppType softsItem = new AppType();
						softsItem.type_id = softsItem_jObject.getString("id");
						softsItem.parentType_id = softsItem_jObject
								.getString("parent");
						softsItem.type_name = softsItem_jObject
								.getString("type_name");
						softsItem.typeImage_url = softsItem_jObject
								.getString("image");
						appTypeList.add(softsItem);
					} else {
						JSONObject softsItem_jObject = soft_JsonArray
								.getJSONObject(i);
						AppType softsItem = new AppType();
						softsItem.type_id = softsItem_jObject.getString("id");
						softsItem.parentType_id = softsItem_jObject
								.getString("parent");
						softsItem.type_name = softsItem_jObject
								.getString("type_name");
						softsItem.typeImage_url = softsItem_jObject
								.getString("image");
						appTypeList.add(softsItem);
					}
				}
			}
		}
		return appTypeList;
	}
}
