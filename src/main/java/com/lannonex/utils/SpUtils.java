/*
 * Persists and reads the app's small settings and flags through Android SharedPreferences,
 * grouping related keys into named preference files such as userSetting, update, guide, launch and
 * push. Each method opens its file by name with MODE_PRIVATE, so a getter and its setter only see
 * each other when both use the same file name and key string. Three setting objects are also held
 * in static fields. Their setters refresh the field before writing, and their getters return the
 * field when it is non-null, otherwise building a fresh object from stored values without caching
 * it. All writes go through commit(), which writes synchronously, and its returned success flag is
 * ignored.
 */
package com.lannonex.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.lannonex.data.Commons;
import com.lannonex.model.APPLaunch;
import com.lannonex.model.Config;
import com.lannonex.model.GestureSetting;
import com.lannonex.model.ShareSetting;
import com.lannonex.model.TopicListItem;
import com.lannonex.model.UserSetting;

import java.util.List;

public class SpUtils {
	/**
	 * Process-wide caches shared by the matching get and set methods; they start null and are only
	 * assigned by a setter, so until a setter runs each getter re-reads its preference file on
	 * every call.
	 */
	private static UserSetting setting;
	private static ShareSetting sharesetting;
	private static GestureSetting gesturesetting;

	/**
	 * Returns the cached object itself when present, so a caller that changes its flags also
	 * changes the cache without writing to storage; otherwise each flag missing from the file
	 * reads as false.
	 */
	public static ShareSetting getShareSetting(Context activity) {
		ShareSetting sharesetting;
		if (SpUtils.sharesetting != null) {
			sharesetting = SpUtils.sharesetting;
		} else {
			sharesetting = new ShareSetting();
			SharedPreferences sp = activity.getSharedPreferences("shareSetting",
					Context.MODE_PRIVATE);
			sharesetting.isAuthSina = sp.getBoolean("isAuthSina", false);
			sharesetting.isAuthTencent = sp.getBoolean("isAuthTencent", false);
			sharesetting.isAuthRenRen = sp.getBoolean("isAuthRenRen", false);
		}

		return sharesetting;
	}

	public static void setShareSetting(Context activity,
			ShareSetting sharesetting) {

		SpUtils.sharesetting = sharesetting;
		SharedPreferences sp = activity.getSharedPreferences("shareSetting",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		// A null argument clears the cache and stores all three flags as false, the same values
		// the getter uses as defaults, so the next read rebuilds an object with every flag false.
		if (sharesetting == null) {
			editor.putBoolean("isAuthSina", false);
			editor.putBoolean("isAuthTencent", false);
			editor.putBoolean("isAuthRenRen", false);
			editor.commit();

		} else {
			editor.putBoolean("isAuthSina", sharesetting.isAuthSina);
			editor.putBoolean("isAuthTencent", sharesetting.isAuthTencent);
			editor.putBoolean("isAuthRenRen", sharesetting.isAuthRenRen);
			editor.commit();
		}

	}

	/**
	 * Each key falls back to its own default string independently, so a file holding only
	 * scanpicup yields that saved value plus the three defaults.
	 */
	public static GestureSetting getGestureSetting(Context activity) {
		GestureSetting gesturesetting;
		if (SpUtils.gesturesetting != null) {
			gesturesetting = SpUtils.gesturesetting;
		} else {
			gesturesetting = new GestureSetting();
			SharedPreferences sp = activity.getSharedPreferences(
					"gestureSetting", Context.MODE_PRIVATE);
			gesturesetting.ScanPicUp = sp.getString("scanpicup", "SINA");
			gesturesetting.ScanPicDown = sp.getString("scanpicdown", "SAVE");
			// The key spellings must match setGestureSetting exactly, including shiningpicdowm, or
			// saved values are never found and the defaults come back.
			gesturesetting.ShiningPicUp = sp.getString("shiningpicup", "SINA");
			gesturesetting.ShiningPicDown = sp.getString("shiningpicdowm",
					"MAIL");

		}
		return gesturesetting;
	}

	public static void setGestureSetting(Context activity,
			GestureSetting gesturesetting) {

		SpUtils.gesturesetting = gesturesetting;
		SharedPreferences sp = activity.getSharedPreferences("gestureSetting",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		// Null resets the cache and writes the same strings the getter uses as defaults, so reads
		// before and after the reset agree.
		if (gesturesetting == null) {
			editor.putString("scanpicup", "SINA");
			editor.putString("scanpicdown", "SAVE");
			editor.putString("shiningpicup", "SINA");
			editor.putString("shiningpicdowm", "MAIL");
			editor.commit();

		} else {
			editor.putString("scanpicup", gesturesetting.ScanPicUp);
			editor.putString("scanpicdown", gesturesetting.ScanPicDown);
			editor.putString("shiningpicup", gesturesetting.ShiningPicUp);
			editor.putString("shiningpicdowm", gesturesetting.ShiningPicDown);

			editor.commit();
		}

	}

	/**
	 * Like the other cached getters, a non-null cache wins over storage, so values edited on the
	 * returned object are visible to later callers even if setUserSetting is never called.
	 */
	public static UserSetting getUserSetting(Context activity) {
		UserSetting setting;
		if (SpUtils.setting != null) {
			setting = SpUtils.setting;
		} else {
			setting = new UserSetting();
			SharedPreferences sp = activity.getSharedPreferences("userSetting",
					Context.MODE_PRIVATE);
			// replyNum defaults to the second entry of Commons.setting_reply and listNum to the
			// first entry of Commons.setting_list; textSize and lineSpace default to 1 when
			// absent.
			setting.replyNum = sp
					.getString("replyNum", Commons.setting_reply[1]);
			setting.listNum = sp.getString("listNum", Commons.setting_list[0]);
			setting.isAutoLoadpicture = sp.getBoolean("isAutoLoadpicture", true);
			setting.isAutoCheckUpdate = sp.getBoolean("isAutoCheckUpdate", true);
			setting.isDefaultLouzhu = sp.getBoolean("isDefaultLouzhu", false);
			setting.isShareGestureEnable = sp.getBoolean("isShareGestureEnable", false);
			setting.isPageturnGestureEnable =sp.getBoolean("isPageturnGestureEnable",false);
			setting.textSize = sp.getInt("textSize", 1);
			setting.lineSpace = sp.getInt("lineSpace", 1);

		}
		return setting;
	}

	public static void setUserSetting(Context activity, UserSetting setting) {

		SpUtils.setting = setting;
		SharedPreferences sp = activity.getSharedPreferences("userSetting",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		if (setting == null) {// 写入默认设置
			editor.putString("replyNum", Commons.setting_reply[1]);
			editor.putString("listNum", Commons.setting_list[0]);
			editor.putBoolean("isAutoLoadpicture", true);
			editor.putBoolean("isAutoCheckUpdate", true);
			editor.putBoolean("isDefaultLouzhu", false);
			editor.putBoolean("isShareGestureEnable", false);
			editor.putBoolean("isPageturnGestureEnable",false);
			// textSize and lineSpace come from parsing a Commons string, which must hold an
			// integer or parseInt throws NumberFormatException before commit runs; brightNess is
			// written only on this branch.
			editor.putInt("textSize", Integer
					.parseInt(Commons.setting_textsizesetting_num[1]));
			editor.putInt("lineSpace", Integer
					.parseInt(Commons.setting_textsizesetting_num[1]));
			editor.putInt("brightNess", 0);
			editor.commit();

		} else {
			// This branch writes every key getUserSetting reads, so a save followed by a cold read
			// after restart restores the same values.
			editor.putString("replyNum", setting.replyNum);
			editor.putString("listNum", setting.listNum);
			editor.putBoolean("isAutoLoadpicture", setting.isAutoLoadpicture);
			editor.putBoolean("isAutoCheckUpdate", setting.isAutoCheckUpdate);
			editor.putBoolean("isDefaultLouzhu", setting.isDefaultLouzhu);
			editor.putBoolean("isShareGestureEnable", setting.isShareGestureEnable);
			editor.putBoolean("isPageturnGestureEnable", setting.isPageturnGestureEnable);
			editor.putInt("textSize", setting.textSize);
			editor.putInt("lineSpace", setting.lineSpace);
			editor.commit();
		}

	}

	/**
	 * Reads straight from the userSetting file rather than through the UserSetting cache, so it
	 * sees the latest commit; false when never saved.
	 */
	public static boolean isAutoLogin(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences("userSetting",
				Context.MODE_PRIVATE);
		return sp.getBoolean("isAutoLogin", false);
	}

	public static boolean isRememPassword(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences("userSetting",
				Context.MODE_PRIVATE);
		return sp.getBoolean("isRememPassword", false);
	}

	/**
	 * Reads the same key as the isAutoCheckUpdate field from storage, so it can differ from a
	 * cached UserSetting that was edited but not yet saved.
	 */
	public static boolean isAutoCheckUpdate(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences("userSetting",
				Context.MODE_PRIVATE);
		return sp.getBoolean("isAutoCheckUpdate", true);
	}

	public static void setAutoLogin(Context activity, boolean isAutoLogin) {
		SharedPreferences sp = activity.getSharedPreferences("userSetting",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isAutoLogin", isAutoLogin);
		editor.commit();
	}

	public static void setRememPassword(Context activity, boolean isRememPassword) {
		SharedPreferences sp = activity.getSharedPreferences("userSetting",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isRememPassword", isRememPassword);
		editor.commit();
	}

	/**
	 * Index 0 holds the name and index 1 the password, each an empty string when absent; the keys
	 * are shared with setUserAccountName and setUserAccountPwd.
	 */
	public static String[] getUserAccount(Context activity) {

		String info[] = new String[2];
		SharedPreferences sp = activity.getSharedPreferences("userSetting",
				Context.MODE_PRIVATE);
		info[0] = sp.getString("name", "");
		info[1] = sp.getString("password", "");
		return info;

	}

	/**
	 * Writes both keys in one commit, while the single-field setters below update them one at a
	 * time in the same file.
	 */
	public static void setUserAccount(Context activity, String name,
			String password) {
		SharedPreferences sp = activity.getSharedPreferences("userSetting",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("name", name);
		editor.putString("password", password);
		editor.commit();
	}

	public static String getUserAccountName(Context activity) {
		String userName = new String();
		SharedPreferences sp = activity.getSharedPreferences("userSetting",
				Context.MODE_PRIVATE);
		userName = sp.getString("name", "");
		return userName;
	}

	public static void setUserAccountName(Context activity, String name) {
		SharedPreferences sp = activity.getSharedPreferences("userSetting",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("name", name);
		editor.commit();

	}

	public static void setUserAccountPwd(Context activity, String password) {
		SharedPreferences sp = activity.getSharedPreferences("userSetting",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("password", password);
		editor.commit();
	}

	/**
	 * Title and body go into one commit, so getTopicDraft reads back a matching pair.
	 */
	public static void saveTopicDraft(Context activity, String title,
			String body) {
		SharedPreferences sp = activity.getSharedPreferences("topicdraft",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("title", title);
		editor.putString("body", body);
		editor.commit();

	}

	public static String[] getTopicDraft(Context activity) {

		// The array has three slots but only indexes 0 and 1 are filled; index 2 stays null.
		String topic[] = new String[3];
		SharedPreferences sp = activity.getSharedPreferences("topicdraft",
				Context.MODE_PRIVATE);
		topic[0] = sp.getString("title", "");
		topic[1] = sp.getString("body", "");
		return topic;

	}

	/**
	 * Uses its own replydraft file, so saving a reply never overwrites the topic draft even though
	 * both use the key body.
	 */
	public static void saveReplyDraft(Context activity, String body) {
		SharedPreferences sp = activity.getSharedPreferences("replydraft",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("body", body);
		editor.commit();

	}

	public static String getReplyDraft(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences("replydraft",
				Context.MODE_PRIVATE);
		return sp.getString("body", "");
	}

	/**
	 * 获取最新版本名
	 */
	public static String getUpdateVerName(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences("update",
				Context.MODE_PRIVATE);
		// 0.0.0 is returned when no version name has been saved.
		String verName = sp.getString("verName", "0.0.0");
		return verName;

	}

	/**
	 * Stores the download URL, the availability flag and the version name together;
	 * isHavaVerUpdata and getUpdateVerName read them back.
	 */
	public static void saveVerUpdata(Context activity, String url,
			boolean isUpdate, String verName) {
		SharedPreferences sp = activity.getSharedPreferences("update",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("verUrl", url);
		editor.putBoolean("verUpdate", isUpdate);
		editor.putString("verName", verName);
		editor.commit();

	}

	public static void saveVerUpdataMsg(Context activity, String updateMsg) {
		SharedPreferences sp = activity.getSharedPreferences("update",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("updateMsg", updateMsg);
		editor.commit();
	}

	public static String getUpdateMsg(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences("update",
				Context.MODE_PRIVATE);
		return sp.getString("updateMsg", "");
	}

	/**
	 * Returns the saved URL only while verUpdate is true; the result is null both when no update
	 * is flagged and when the flag is set but no verUrl exists.
	 */
	public static String isHavaVerUpdata(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences("update",
				Context.MODE_PRIVATE);
		if (sp.getBoolean("verUpdate", false)) {
			return sp.getString("verUrl", null);
		} else {
			return null;
		}
	}

	/**
	 * Looks up the location that saveAdInfo stored for this tab id; null when the tab had no entry
	 * at the last save.
	 */
	public static String getAdLocation(Context activity, String tabId) {

		SharedPreferences sp = activity.getSharedPreferences("adinfo",
				Context.MODE_PRIVATE);
		return sp.getString(tabId, null);
	}

	public static void saveAdInfo(Context activity, Config con) {
		SharedPreferences sp = activity.getSharedPreferences("adinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// Clearing first means tabs missing from the new config lose their old entries once the
		// commit applies.
		edit.clear();
		// bannerAdlist must be non-null or the loop throws; when two ads share a tabId the later
		// location is the one kept.
		for (Config.BannerAd ba : con.bannerAdlist) {
			edit.putString(ba.tabId, ba.location);
		}
		if (con.subBoard != null) {// 子版数据单独处理。
			// Written after the loop, so it replaces any banner location stored under the same
			// key.
			edit.putString("6", con.subBoard);
		}
		edit.commit();
	}

	/**
	 * Lives in the update file next to the version keys but under its own key, so the two flags
	 * are independent.
	 */
	public static void saveBoardUpdata(Context activity, boolean isUpdate) {
		SharedPreferences sp = activity.getSharedPreferences("update",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("boardUpdate", isUpdate);
		editor.commit();
	}

	public static boolean isHavaBoardUpdata(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences("update",
				Context.MODE_PRIVATE);
		return sp.getBoolean("boardUpdate", false);

	}

	public static void setBoardVersion(Context activity, String boardVersion) {
		SharedPreferences sp = activity.getSharedPreferences("update",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("boardVersion", boardVersion);
		editor.commit();
	}

	public static String getBoardVersion(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences("update",
				Context.MODE_PRIVATE);
		// 1.0.0 is returned when no board version has been saved.
		return sp.getString("boardVersion", "1.0.0");
	}

	public static void setGuide(Context activity, int picResourceId,
			boolean isNeedPrint) {
		SharedPreferences sp = activity.getSharedPreferences("guide",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The key is the resource id joined to a fixed suffix, e.g. id 7 gives 73.1.4; changing
		// the suffix makes every stored flag read as its default again.
		editor.putBoolean(picResourceId + "3.1.4", isNeedPrint);
		editor.commit();
	}

	public static boolean getGuide(Context activity, int picResourceId) {
		SharedPreferences sp = activity.getSharedPreferences("guide",
				Context.MODE_PRIVATE);
		// true for any resource id whose flag was never saved.
		return sp.getBoolean(picResourceId + "3.1.4", true);

	}

	/**
	 * Only one ignored version name is kept; saving another replaces it.
	 */
	public static void setNeglectVerUpdata(Context activity, String verName) {
		SharedPreferences sp = activity.getSharedPreferences("update",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("neglectVerUpdate", verName);
		editor.commit();
	}

	/**
	 * With nothing saved the stored value is 0.0.0, so a verName of 0.0.0 gives true and any other
	 * name gives false; a null verName always gives false.
	 */
	public static boolean getNeglectVerUpdata(Context activity, String verName) {
		SharedPreferences sp = activity.getSharedPreferences("update",
				Context.MODE_PRIVATE);
		// 与用户忽略更新提示的版本一致时返回 true
		if (sp.getString("neglectVerUpdate", "0.0.0").equals(verName)) {
			return true;
		} else
			return false;
	}

	/**
	 * The key is per user: userid 42 stores under 42_MP, so accounts on one device keep separate
	 * values.
	 */
	public static void setGetMP(Context activity, String userid,
			String lastModify) {
		SharedPreferences sp = activity.getSharedPreferences("MPmessage",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(userid + "_MP", lastModify);
		editor.commit();
	}

	/**
	 * True when the saved value equals lastModify; with nothing saved the comparison is against 0,
	 * so a lastModify of 0 also matches.
	 */
	public static boolean getGetMP(Context activity, String userid,
			String lastModify) {
		SharedPreferences sp = activity.getSharedPreferences("MPmessage",
				Context.MODE_PRIVATE);
		if (sp.getString(userid + "_MP", "0").equals(lastModify)) {
			return true;
		} else
			return false;
	}

	/**
	 * false until setCreateShortCut runs; no method here sets it back.
	 */
	public static boolean isCreateShortCut(Context activity) {

		SharedPreferences sp = activity.getSharedPreferences("createshortcut",
				Context.MODE_PRIVATE);

		return sp.getBoolean("iscreate", false);

	}

	public static void setCreateShortCut(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences("createshortcut",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("iscreate", true);
		editor.commit();
	}

	/**
	 * 存储推广应用的信息
	 */
	public static void saveMarketInfo(Context activity, Config con) {
		SharedPreferences sp = activity.getSharedPreferences("marketinfo",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// Clearing first and then writing only non-empty values means a null or empty name or URL
		// removes the old one, so the getters fall back to their defaults.
		edit.clear();
		if (con.recommendName != null && !con.recommendName.equals("")) {
			edit.putString("recommendName", con.recommendName);
		}
		if (con.recommendUrl != null && !con.recommendUrl.equals("")) {
			edit.putString("recommendUrl", con.recommendUrl);
		}
		edit.commit();
	}

	public static String getMarketName(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences("marketinfo",
				Context.MODE_PRIVATE);
		// The fallback label is returned whenever saveMarketInfo stored no non-empty name.
		return sp.getString("recommendName", "推荐专区");
	}

	public static String getMarketUrl(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences("marketinfo",
				Context.MODE_PRIVATE);
		return sp.getString("recommendUrl",
				"http://m.forum.example/client/mobile/android/apps.html");

	}

	/**
	 * The orientation argument doubles as the default when no theme has been saved.
	 */
	public static int getAppTheme(Context activity, int orientation) {
		SharedPreferences sp = activity.getSharedPreferences("userSetting",
				Context.MODE_PRIVATE);
		return sp.getInt("apptheme", orientation);
	}

	public static void setAppTheme(Context activity, int orientation) {
		SharedPreferences sp = activity.getSharedPreferences("userSetting",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("apptheme", orientation);
		editor.commit();
	}

	/**
	 * 获取新手引导的标识
	 */
	public static boolean getGuideDialog(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences("guide",
				Context.MODE_PRIVATE);
		// Shares the guide file with setGuide, but its key starts with a letter while setGuide
		// keys start with a number, so the two can never collide.
		return sp.getBoolean("dialog3.1.4", true);

	}

	public static void setGuideDialog(Context activity, boolean isNeedPrint) {
		SharedPreferences sp = activity.getSharedPreferences("guide",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("dialog3.1.4", isNeedPrint);
		editor.commit();

	}

	/**
	 * 获取刷一刷上次更新时间
	 */
	public static long getUpdateShuaTime(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences("shuaUrl",
				Context.MODE_PRIVATE);
		// 0 when no time has been saved.
		return sp.getLong("time", 0);
	}

	/**
	 * 写入刷一刷上次更新时间
	 */
	public static void setUpdateShuaTime(Context activity, long time) {
		SharedPreferences sp = activity.getSharedPreferences("shuaUrl",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putLong("time", time);
		edit.commit();
	}

	/**
	 * 获取某广告最后点击时间
	 */
	public static String getClickADTime(Context activity, String ADUrl) {
		SharedPreferences sp = activity.getSharedPreferences("ADClick",
				Context.MODE_PRIVATE);
		// Keyed by the ad URL itself; an empty string when nothing was stored for that URL.
		return sp.getString(ADUrl, "");

	}

	/**
	 * 设置某广告点击时间
	 */
	public static void setClickADTime(Context activity, String ADUrl,
			String timeAdd) {
		SharedPreferences sp = activity.getSharedPreferences("ADClick",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(ADUrl, timeAdd);
		editor.commit();
	}

	/**
	 * 获取头像地址（通过用户名）
	 */
	public static String getUserHead(Context activity, String username) {
		SharedPreferences sp = activity.getSharedPreferences("UserHead",
				Context.MODE_PRIVATE);
		// Keyed by user name; an empty string when no head address was stored for that name.
		return sp.getString(username, "");

	}

	/**
	 * 设置key-value（用户名-头像地址）
	 */
	public static void setUserHead(Context activity, String username,
			String headUrl) {
		SharedPreferences sp = activity.getSharedPreferences("UserHead",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(username, headUrl);
		editor.commit();
	}

	public static boolean getRefrenshBoard(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences("board",
				Context.MODE_PRIVATE);
		// true when never set.
		return sp.getBoolean("22", true);
	}

	public static void setRefrenshBoard(Context activity, boolean isNeedPrint) {
		SharedPreferences sp = activity.getSharedPreferences("board",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("22", isNeedPrint);
		editor.commit();

	}

	/**
	 * 记录推送消息的话题名与版名
	 */
	public static void setPushMsg(Context activity, String boardId,
			String subjectId) {
		SharedPreferences sp = activity.getSharedPreferences("push",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("boardId", boardId);
		editor.putString("subjectId", subjectId);
		editor.commit();

	}

	/**
	 * Removes both keys, so getPushMsg returns null until setPushMsg runs again.
	 */
	public static void clearPushMsg(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences("push",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();

	}

	/**
	 * 获取记录的推送消息话题的信息
	 */
	public static TopicListItem getPushMsg(Context activity) {
		SharedPreferences sp = activity.getSharedPreferences("push",
				Context.MODE_PRIVATE);
		String boardId = sp.getString("boardId", "");
		String subjectId = sp.getString("subjectId", "");
		// Both ids must be non-empty; a pair where either id is missing or empty is treated as no
		// message.
		if ("".equals(boardId) || "".equals(subjectId)) {
			return null;
		} else {
			TopicListItem topic = new TopicListItem();
			topic.boardId = boardId;
			topic.id = subjectId;
			return topic;
		}
	}

	/**
	 * Uses the default shared preferences file rather than a named one; only a stored ok, in any
	 * letter case, counts, so the not written by setBind(false) and an absent key both give false.
	 */
	public static boolean hasBind(Context context) {

		String flag = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("bind_flag", "");
		return "ok".equalsIgnoreCase(flag);
	}

	/**
	 * Returns null for a null context or key, when the package lookup fails, when the application
	 * has no meta-data bundle, or when the key is absent or not a string.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
		String apiKey = null;
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return apiKey;
	}

	/**
	 * 设置是否已经进行过自动绑定
	 */
	public static void setBind(Context context, boolean flag) {
		// The flag is stored as a string, not a boolean, which is why hasBind compares text.
		String flagStr = "not";
		if (flag) {
			flagStr = "ok";
		}
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("bind_flag", flagStr);
		editor.commit();
	}

	/**
	 * Scans at most 100 running tasks and reports true only when a task's top and base activities
	 * both belong to the package, so a task started by another package that shows one of this
	 * package's screens does not count.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isAPPRunning(Context context, String PackageName) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService( Context.ACTIVITY_SERVICE);  
		boolean isAppRunning = false;  
		List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(100);
		for(ActivityManager.RunningTaskInfo info : list) {
			if(info.topActivity.getPackageName().equals(PackageName) && info.baseActivity.getPackageName().equals(PackageName)) {
				isAppRunning = true;
				break;
			}
		}
		return isAppRunning;
	}

	/**
	 * launch must be non-null; its four strings are written in one commit.
	 */
	public static void saveLaunchMsg(Context activity,APPLaunch launch)
	{		
		SharedPreferences sp =activity.getSharedPreferences("launch", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putString("llaunch", launch.llaunch);
		editor.putString("mlaunch", launch.mlaunch);
		editor.putString("hlaunch", launch.hlaunch);
		editor.putString("enable", launch.enable);
		editor.commit();
	}
	
	/**
	 * Always returns a new object; fields absent from storage come back as empty strings.
	 */
	public static APPLaunch getLaunchMsg(Context activity)
	{
		SharedPreferences sp =activity.getSharedPreferences("launch", Context.MODE_PRIVATE);
		APPLaunch launch =new APPLaunch();
		launch.llaunch=sp.getString("llaunch", "");
		launch.mlaunch=sp.getString("mlaunch", "");
		launch.hlaunch=sp.getString("hlaunch", "");
		launch.enable=sp.getString("enable", "");
		return launch;
	}
	
	/** 针对安智网，保存用户是否是第一次运行应用 */												
	public static void setIsFirstRun(Context activity,boolean isFirst)
	{
		// getIsFirstRun reads true until this stores false.
		SharedPreferences sp = activity.getSharedPreferences("guideForAnZhi", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isFirst", isFirst);
		editor.commit();
		
	}
	
	/** 针对安智网，查询应用是否是第一次运行 */
	public static boolean getIsFirstRun(Context activity)
	{
		SharedPreferences sp = activity.getSharedPreferences("guideForAnZhi", Context.MODE_PRIVATE);
		return sp.getBoolean("isFirst", true);
	}
	
	/** 针对安智网，保存第一次使用应用弹出"新手教程"一栏是否显示 */
	public static void setEnableGuideForAz(Context activity,String enable)
	{
		SharedPreferences sp = activity.getSharedPreferences("enableAnZhi",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("enableAz", enable);
		editor.commit();
	}
	
	/** 针对安智网，判断“新手教程”一栏是否显示的标识 */
	public static String getEnableGuideForAz(Context activity)
	{
		SharedPreferences sp = activity.getSharedPreferences("enableAnZhi", Context.MODE_PRIVATE);
		// The flag is kept as text and defaults to the string false, so callers must compare
		// strings rather than read a boolean.
		return sp.getString("enableAz", "false");
	}

}
