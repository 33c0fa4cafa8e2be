/*
 * Static getters and setters over several SharedPreferences files. "userSetting" holds login
 * state, credentials and reading options, and "phonedevice" holds screen sizes. "topicdraft" and
 * "replydraft" hold drafts, "update" holds upgrade info, "ADClick" holds ad values and flags, and
 * "search" holds search history. Every setter commits synchronously, and every getter supplies its
 * own default when the key is absent. Setters and getters must use the same file and key names,
 * because other classes in this package read and write these keys through the methods here.
 */
package com.lannonex.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.lannonex.model.SDKAdSetting;

import java.lang.reflect.Type;

public class SettingsPrefs {

	public static void setDeviceHeight(Context context, int height) {
		// Uses key "height", which is separate from the "phoneHeight" key written by
		// setPhoneHeight in the same file.
		Editor editor = context.getSharedPreferences("phonedevice", Context.MODE_PRIVATE).edit();
		editor.putInt("height", height);
		editor.commit();
	}

	public static int getDeviceHeight(Context context) {
		// Returns 400 when no height has been stored.
		int height = context.getSharedPreferences("phonedevice", Context.MODE_PRIVATE).getInt("height", 400);
		return height;
	}

	public static boolean isAutoLogin(Context context) {
		// "isAutoLogin" and "autoLogin" are two different keys with different defaults: false
		// here, true in isAutoLoginEnabled.
		return context.getSharedPreferences("userSetting", Context.MODE_PRIVATE).getBoolean("isAutoLogin", false);
	}

	public static void setAutoLogin(Context context, boolean autoLogin) {
		Editor editor = context.getSharedPreferences("userSetting", Context.MODE_PRIVATE).edit();
		editor.putBoolean("isAutoLogin", autoLogin);
		editor.commit();
	}

	public static boolean isAutoLoginEnabled(Context context) {
		// Defaults to true when the key has never been written.
		return context.getSharedPreferences("userSetting", Context.MODE_PRIVATE).getBoolean("autoLogin", true);
	}

	public static void setAutoLoginEnabled(Context context, boolean autoLogin) {
		Editor editor = context.getSharedPreferences("userSetting", Context.MODE_PRIVATE).edit();
		editor.putBoolean("autoLogin", autoLogin);
		editor.commit();
	}

	/**
	 * Returns {name, password}. Missing entries come back as empty strings, so neither element is
	 * null.
	 */
	public static String[] getCredentials(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("userSetting", Context.MODE_PRIVATE);
		String[] ret = new String[2];
		ret[0] = prefs.getString("name", "");
		ret[1] = prefs.getString("password", "");
		return ret;
	}

	/**
	 * Both keys are written in one commit, so a reader sees either both old values or both new
	 * ones.
	 */
	public static void setCredentials(Context context, String name, String password) {
		SharedPreferences prefs = context.getSharedPreferences("userSetting", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("name", name);
		editor.putString("password", password);
		editor.commit();
	}

	/**
	 * Written by LoginHandler and LoginInfoHandler after a successful login.
	 */
	public static void setUserId(Context context, int userId) {
		Editor editor = context.getSharedPreferences("userSetting", Context.MODE_PRIVATE).edit();
		editor.putInt("userId", userId);
		editor.commit();
	}

	public static int getUserId(Context context) {
		// 0 means no user id has been stored.
		return context.getSharedPreferences("userSetting", Context.MODE_PRIVATE).getInt("userId", 0);
	}

	/**
	 * The login handlers set this true on success and false on HTTP failure or on any exception
	 * while handling the response.
	 */
	public static void setLoggedIn(Context context, boolean loggedIn) {
		Editor editor = context.getSharedPreferences("userSetting", Context.MODE_PRIVATE).edit();
		editor.putBoolean("isLogin", loggedIn);
		editor.commit();
	}

	public static boolean isLoggedIn(Context context) {
		return context.getSharedPreferences("userSetting", Context.MODE_PRIVATE).getBoolean("isLogin", false);
	}

	public static boolean isRememberPassword(Context context) {
		// Stored under the key "isRememPassword".
		return context.getSharedPreferences("userSetting", Context.MODE_PRIVATE).getBoolean("isRememPassword", false);
	}

	public static void setRememberPassword(Context context, boolean remember) {
		Editor editor = context.getSharedPreferences("userSetting", Context.MODE_PRIVATE).edit();
		editor.putBoolean("isRememPassword", remember);
		editor.commit();
	}

	public static void setNightMode(Context context, boolean nightMode) {
		// Kept in its own "theme" file rather than in "userSetting".
		SharedPreferences prefs = context.getSharedPreferences("theme", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean("isNight", nightMode);
		editor.commit();
	}

	public static boolean isNightMode(Context context) {
		return context.getSharedPreferences("theme", Context.MODE_PRIVATE).getBoolean("isNight", false);
	}

	public static void setWelcomeShown(Context context, boolean welcome) {
		SharedPreferences prefs = context.getSharedPreferences("userSetting", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean("welcome", welcome);
		editor.commit();
	}

	public static boolean isWelcomeShown(Context context) {
		// Defaults to true when the flag has never been written.
		return context.getSharedPreferences("userSetting", Context.MODE_PRIVATE).getBoolean("welcome", true);
	}

	public static void setNum(Context context, int position) {

		// Stored under "num". getNum returns 2 when it is absent.
		SharedPreferences prefs = context.getSharedPreferences("userSetting", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt("num", position);
		editor.commit();
	}

	public static int getNum(Context context) {

		return context.getSharedPreferences("userSetting", Context.MODE_APPEND).getInt("num", 2);
	}

	public static void setLine(Context context, int lineSpace) {
		SharedPreferences prefs = context.getSharedPreferences("userSetting", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt("line", lineSpace);
		editor.commit();
	}

	public static int getLine(Context context) {
		// Returns 1 when no line setting has been stored.
		return context.getSharedPreferences("userSetting", Context.MODE_APPEND).getInt("line", 1);
	}

	public static void setPhoneWidth(Context context, int width) {
		SharedPreferences prefs = context.getSharedPreferences("phonedevice", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt("phoneWidth", width);
		editor.commit();
	}

	public static int getPhoneWidth(Context context) {
		// 0 means no width has been recorded.
		return context.getSharedPreferences("phonedevice", Context.MODE_APPEND).getInt("phoneWidth", 0);
	}

	public static void setPhoneHeight(Context context, int height) {
		SharedPreferences prefs = context.getSharedPreferences("phonedevice", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt("phoneHeight", height);
		editor.commit();
	}

	public static int getPhoneHeight(Context context) {
		// 0 means no height has been recorded.
		return context.getSharedPreferences("phonedevice", Context.MODE_APPEND).getInt("phoneHeight", 0);
	}

	public static void setTopicDraft(Context context, String title, String body) {
		// Title and body are written together in one commit.
		SharedPreferences prefs = context.getSharedPreferences("topicdraft", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("title", title);
		editor.putString("body", body);
		editor.commit();
	}

	/**
	 * Compares the Type by identity with the Boolean, Integer and String classes. Any other type
	 * is read as a String. The defaults are false, 0 and "". If the stored value has a different
	 * type from the one requested, SharedPreferences throws ClassCastException.
	 */
	public static Object getPreference(Context context, String keyName, Type iClass) {
		Object value;
		SharedPreferences prefs = context.getSharedPreferences("userSetting", Context.MODE_PRIVATE);
		if (iClass == Boolean.class) {
			value = prefs.getBoolean(keyName, false);
		} else if (iClass == Integer.class) {
			value = prefs.getInt(keyName, 0);
		} else if (iClass == String.class) {
			value = prefs.getString(keyName, "");
		} else {
			value = prefs.getString(keyName, "");
		}
		return value;
	}

	/**
	 * Dispatches on the runtime class of value, which must be non-null. Anything other than
	 * Boolean or Integer, such as a Long or a Float, is stored as its toString text.
	 */
	public static void putPreference(Context context, String keyName, Object value) {
		SharedPreferences prefs = context.getSharedPreferences("userSetting", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		if (value.getClass() == Boolean.class) {
			// Converts the value to text and back, so true is stored as the boolean true.
			editor.putBoolean(keyName, Boolean.valueOf(value.toString()));
		} else if (value.getClass() == Integer.class) {
			editor.putInt(keyName, Integer.valueOf(value.toString()));
		} else {
			editor.putString(keyName, value.toString());
		}
		editor.commit();
	}

	public static String[] getTopicDraft(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("topicdraft", Context.MODE_PRIVATE);
		// The array has three slots, and only the first two (title, body) are filled.
		String[] ret = new String[3];
		ret[0] = prefs.getString("title", "");
		ret[1] = prefs.getString("body", "");
		return ret;
	}
	
	public static void setReplyDraft(Context context, String body) {
		// A single reply draft is kept; each call replaces the previous body.
		SharedPreferences prefs = context.getSharedPreferences("replydraft", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("body", body);
		editor.commit();
	}
	
	public static String getReplyDraft(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("replydraft", Context.MODE_PRIVATE);
		return prefs.getString("body", "");
	}
	
	/**
	 * All five update fields are written in one commit, so they always describe the same release.
	 */
	public static void setUpdateInfo(Context context, String verUrl, String updateMsg, boolean verUpdate, String verName, int verCode) {
		SharedPreferences prefs = context.getSharedPreferences("update", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("verUrl", verUrl);
		editor.putString("updateMsg", updateMsg);
		editor.putBoolean("verUpdate", verUpdate);
		editor.putString("verName", verName);
		editor.putInt("verCode", verCode);
		editor.commit();
	}
	
	public static String getUpdateMsg(Context context) {
		return context.getSharedPreferences("update", Context.MODE_PRIVATE).getString("updateMsg", "");
	}
	
	public static int getVerCode(Context context) {
		return context.getSharedPreferences("update", Context.MODE_PRIVATE).getInt("verCode", 0);
	}
	
	/**
	 * Returns null unless verUpdate was stored as true. With the flag set but no URL saved, it
	 * also returns null.
	 */
	public static String getUpdateUrl(Context context) {
		String url = null;
		SharedPreferences prefs = context.getSharedPreferences("update", Context.MODE_PRIVATE);
		boolean verUpdate = prefs.getBoolean("verUpdate", false);
		if (verUpdate) {
			url = prefs.getString("verUrl", null);
		}
		return url;
	}
	
	public static void setNeglectVerUpdate(Context context, String verName) {
		SharedPreferences prefs = context.getSharedPreferences("update", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("neglectVerUpdate", verName);
		editor.commit();
	}
	
	public static boolean isNeglectedVersion(Context context, String verName) {
		// Exact string match against the saved name, defaulting to "0.0.0". With nothing ignored
		// yet, only a verName of exactly "0.0.0" matches, and a null verName never does.
		return context.getSharedPreferences("update", Context.MODE_PRIVATE).getString("neglectVerUpdate", "0.0.0").equals(verName);
	}
	
	public static void setBoardVersion(Context context, String version) {
		SharedPreferences prefs = context.getSharedPreferences("update", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("boardVersion", version);
		editor.commit();
	}
	
	public static String getBoardVersion(Context context) {
		// Defaults to "1.0.0" when no board version has been saved.
		return context.getSharedPreferences("update", Context.MODE_PRIVATE).getString("boardVersion", "1.0.0");
	}
	
	/**
	 * Returns the same "userSetting" file the other methods use, for keys not covered here.
	 */
	public static SharedPreferences getUserPrefs(Context context) {
		return context.getSharedPreferences("userSetting", Context.MODE_PRIVATE);
	}
	
	public static String getVerName(Context context) {
		// Written by setUpdateInfo. Defaults to "0.0.0", the same default isNeglectedVersion uses.
		return context.getSharedPreferences("update", Context.MODE_PRIVATE).getString("verName", "0.0.0");
	}
	
	public static String getAdClickValue(Context context,String key) {
		// Arbitrary keys here share the "ADClick" file with "ad" and the three ad flags, so a
		// caller key with one of those names overwrites them.
		SharedPreferences prefs = context.getSharedPreferences("ADClick", Context.MODE_PRIVATE);
		String result = prefs.getString(key, "");
		return result;
	}
	
	public static void setAdClickValue(Context context,String key,String value) {
		SharedPreferences prefs = context.getSharedPreferences("ADClick", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static String getAd(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("ADClick", Context.MODE_PRIVATE);
		String result = prefs.getString("ad", "");
		return result;
	}
	
	public static void setAd(Context context,String value) {
		SharedPreferences prefs = context.getSharedPreferences("ADClick", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("ad", value);
		editor.commit();
	}
	
	/**
	 * A null setting stores all three flags as false.
	 */
	public static void setAdSetting(Context context, SDKAdSetting adSetting) {
		SharedPreferences prefs = context.getSharedPreferences("ADClick", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean("baiduAd", adSetting == null ? false : adSetting.isBaiduAd());
		editor.putBoolean("yiAd", adSetting == null ? false : adSetting.isYiAd());
		editor.putBoolean("baidu_native_ad", adSetting == null ? false : adSetting.isBaidu_native_ad());
		editor.commit();
	}
	
	public static SDKAdSetting getAdSetting(Context context) {
		// Always returns a new object. Flags that were never stored read as false.
		SDKAdSetting sdkAdSetting = new SDKAdSetting();
		SharedPreferences prefs = context.getSharedPreferences("ADClick", Context.MODE_PRIVATE);
		sdkAdSetting.setBaiduAd(prefs.getBoolean("baiduAd", false));
		sdkAdSetting.setYiAd(prefs.getBoolean("yiAd", false));
		sdkAdSetting.setBaidu_native_ad(prefs.getBoolean("baidu_native_ad", false));
		return sdkAdSetting;
	}
	
	public static String getSearchHistory(Context context) {
		// History is kept as one string, and any separator format inside it is up to the callers.
		SharedPreferences prefs = context.getSharedPreferences("search", Context.MODE_PRIVATE);
		return prefs.getString("history_keyword", "");
	}
	
	public static void setSearchHistory(Context context,String search){
		SharedPreferences prefs = context.getSharedPreferences("search", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString("history_keyword", search);
		editor.commit();
	}
	
	/****token 自动登录******/
	public static void setAutoToken(Activity activity, String token) {
		// Takes an Activity, but writes to the same "userSetting" file as the Context-based
		// methods.
		Editor editor = activity.getSharedPreferences("userSetting", Context.MODE_PRIVATE).edit();
		editor.putString("autoToken", token);
		editor.commit();
	}

	public static String getAutoToken(Activity activity) {
		// Defaults to null, unlike most string getters here, which default to "".
		return activity.getSharedPreferences("userSetting", Context.MODE_PRIVATE).getString("autoToken", null);
	}

	/**** 自动登录类型*******/
	public static void setAutoLoginType(Activity activity, int type) {
		// Stored under "isAutoLoginType". getAutoLoginType returns 2 when it is absent.
		Editor editor = activity.getSharedPreferences("userSetting", Context.MODE_PRIVATE).edit();
		editor.putInt("isAutoLoginType", type);
		editor.commit();
	}

	public static int getAutoLoginType(Context context) {
		return context.getSharedPreferences("userSetting", Context.MODE_PRIVATE).getInt("isAutoLoginType", 2);
	}



}
