/*
 * Groups helpers around on-device storage. UserSession keeps settings in the "user_session"
 * preferences file but leaves login state and the user id to SettingsPrefs. ObjectCache stores
 * Serializable objects as Base64 text in that same file, and PlateApi uses it for the home plate
 * list while taking the picker's plates from ApiClient. UserTypeUtils and PreferenceUtils read and
 * write single flags. UserSession, PlateApi and UserTypeUtils take their Context from AppContext,
 * so AppContext.init must have run.
 */
package com.lannonex.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannonex.activity.bean.UserInfo;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.common.bean.AppTheme;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.excepiton.EmptyDataException;
import com.lannonex.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * 应用工具类。
 */
public class AppUtils {

    /**
     * 用户会话：会话信息保存在应用的 SharedPreferences 中。登录状态与用户 id 就是旧版的
     * （{@link SettingsPrefs}：isLogin、userId），所以在新旧任一版登录都是同一个登录；请求的会话
     * cookie 也与旧版共用（见 ApiClient）。
     */
    public static class UserSession {

        /**
         * Package-visible so ObjectCache and UserTypeUtils write into the same file. Their keys
         * share one namespace with the session keys here, so a new key must not reuse an existing
         * name.
         */
        static final String PREFS_NAME = "user_session";
        private static final String KEY_SESSION = "session_key";
        /**
         * The login and binding screens are opened by class-name string, so renaming those classes
         * is not caught at compile time and startActivity then throws ActivityNotFoundException.
         */
        private static final String LOGIN_ACTIVITY = "com.lannonex.activity.module.user.LoginActivity";
        private static final String BIND_PHONE_ACTIVITY = "com.lannonex.activity.module.user.AuthenticationActivity";
        static final Gson GSON = new Gson();

        /**
         * Null before AppContext.init, and every method in UserSession then fails with
         * NullPointerException.
         */
        private static Context context() {
            return AppContext.getContext();
        }

        private static SharedPreferences prefs() {
            return context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        /**
         * Booleans, Integers and Longs are stored as their own types. Everything else, Floats
         * included, is stored through String.valueOf. A value must be read back with the matching
         * getter, or SharedPreferences throws ClassCastException.
         */
        private static void put(String key, Object value) {
            SharedPreferences.Editor editor = prefs().edit();
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                editor.putString(key, value == null ? null : String.valueOf(value));
            }
            // apply() updates the in-memory values at once and writes to disk in the background,
            // so a read right after sees the new value.
            editor.apply();
        }

        /**
         * 当前保存的会话信息，未保存时为空串。
         */
        public static String getSessionInfo() {
            return prefs().getString(KEY_SESSION, "");
        }

        public static void setSessionKey(String sessionKey) {
            put(KEY_SESSION, sessionKey);
        }

        public static void setAccessToken(String token) {
            put("token", token);
        }

        /**
         * Stored under "device_user_id". This is a separate value from the login id that getUid
         * reads from SettingsPrefs.
         */
        public static void setUserId(String deviceUserId) {
            put("device_user_id", deviceUserId);
        }

        // ---- login (shared with the old version) ----

        public static boolean isLogin() {
            return SettingsPrefs.isLoggedIn(context());
        }

        public static boolean isLogin(Context context) {
            return isLogin();
        }

        public static boolean isLoggedIn(Object context) {
            return isLogin();
        }

        public static boolean isLoggedIn() {
            return isLogin();
        }

        /**
         * 账户状态检查：未登录时通过（由调用方的 checkLogin 引导登录），已登录时要有用户 id。
         */
        public static boolean check() {
            // Logged out gives true. Logged in gives true only if getUid is non-empty.
            return !isLogin() || !TextUtils.isEmpty(getUid());
        }

        public static boolean checkLogin() {
            return isLogin();
        }

        public static String getUid() {
            // Logged out gives "". Logged in gives the stored int id as decimal text, for example
            // 123 gives "123".
            return isLogin() ? String.valueOf(SettingsPrefs.getUserId(context())) : "";
        }

        /** Marks the user with this uid logged in (in both versions). */
        public static void setUid(String uid) {
            int id;
            try {
                // Text that is not an int, such as "12a" or a number beyond int range, returns
                // early and changes nothing.
                id = Integer.parseInt(uid);
            } catch (NumberFormatException e) {
                return;
            }
            // The id is written before the logged-in mark, so isLogin never turns true without an
            // id being stored.
            SettingsPrefs.setUserId(context(), id);
            SettingsPrefs.setLoggedIn(context(), true);
        }

        /** The logged-in user's profile as last fetched, kept for the screens that show it before a refresh. */
        public static void saveUserInfo(UserInfo info) {
            put("user_info", GSON.toJson(info));
        }

        /** The kept profile, or null. */
        public static UserInfo getCurrentUserInfo() {
            String json = prefs().getString("user_info", null);
            // A missing or empty value gives null; otherwise the JSON is parsed with Gson into a
            // UserInfo.
            return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, UserInfo.class);
        }

        /** The kept profile as a stream of one item (none when there is none). */
        public static Observable<UserInfo> getUserInfo() {
            // fromCallable waits until subscription to read, so each subscriber sees the profile
            // stored at that moment. With no profile, the subscriber gets EmptyDataException
            // through onError.
            return Observable.fromCallable(new Callable<UserInfo>() {
                @Override
                public UserInfo call() {
                    UserInfo info = getCurrentUserInfo();
                    if (info == null) {
                        throw new EmptyDataException();
                    }
                    return info;
                }
            });
        }

        public static Observable<UserInfo> getUserInfoObservable() {
            return getUserInfo();
        }

        /** Marks the session logged in (the uid comes with saveUid / setUid). */
        public static void markLoggedIn() {
            SettingsPrefs.setLoggedIn(context(), true);
        }

        public static void saveUid(String uid) {
            setUid(uid);
        }

        public static void saveUserId(String uid) {
            setUid(uid);
        }

        public static void saveNickName(String name) {
            put("nick_name", name);
        }

        public static String getUserName() {
            return prefs().getString("nick_name", "");
        }

        public static String getToken() {
            return prefs().getString("token", "");
        }

        /** The key that keeps one user's cached lists apart from another's. */
        public static String getUserKey() {
            // Every logged-out state gives "", so all logged-out users share one cache key.
            return getUid();
        }

        /** Logs out of both versions: the login mark, the kept profile and the session cookies. */
        public static void logout() {
            SettingsPrefs.setLoggedIn(context(), false);
            // Only these four keys go. session_key, device_user_id, the settings and the
            // SettingsPrefs id stay in place.
            prefs().edit().remove("user_info").remove("token").remove("nick_name").remove("mobile_bound").apply();
            // Clears the cookies that the loopj PersistentCookieStore keeps on the device.
            new com.loopj.android.http.PersistentCookieStore(context()).clear();
        }

        /**
         * Drops what the previous account left (kept profile, token, name) as a new log-in is saved; the log-in
         * itself and its session cookie stay (the log-in screens call it right after their answer arrives).
         */
        public static void clear() {
            // Unlike logout, this keeps "mobile_bound" and the login mark.
            prefs().edit().remove("user_info").remove("token").remove("nick_name").apply();
        }

        public static void clearSession() {
            logout();
        }

        public static void clearUserSession() {
            logout();
        }

        /** True when logged in; otherwise the login screen opens (as checkLogin). */
        public static boolean ensureLogin(Context context) {
            return checkLogin(context);
        }

        public static void setBindMobile(boolean bound) {
            setMobileBound(bound);
        }

        public static void setNeedReload(boolean reload) {
            put("need_reload", reload);
        }

        public static int getCurrentTab() {
            return getSelectedTab();
        }

        public static void setCurrentTab(int tab) {
            put("selected_tab", tab);
        }

        public static boolean isVoiceMuted() {
            // Muted unless set otherwise.
            return prefs().getBoolean("voice_muted", true);
        }

        public static void setVoiceMuted(boolean muted) {
            put("voice_muted", muted);
        }

        /** Text size (sp) of post bodies and comments, as the reader last set it (see getFontSize). */
        public static int getTextSize() {
            return getFontSize();
        }

        public static void setTextSize(int size) {
            put("font_size", size);
        }

        public static int getDefaultTextSize() {
            return getFontSize();
        }

        public static int getCommentTextSize() {
            return getFontSize();
        }

        public static int getReplyTextSize() {
            return getFontSize();
        }

        // ---- posts detail area: how the comment list shows its rows (0 the default) ----
        public static int getDisplayMode() {
            return prefs().getInt("display_mode", 0);
        }

        /** Whether the "me" page shows its banner instead of the plain header (set by the banner switch). */
        public static boolean isBannerMode() {
            return prefs().getBoolean("banner_mode", false);
        }

        public static void setMobileBound(boolean bound) {
            put("mobile_bound", bound);
        }

        public static boolean isMobileBound() {
            return prefs().getBoolean("mobile_bound", false);
        }

        public static boolean isMobileBound(Context context) {
            return isMobileBound();
        }

        public static boolean isPhoneBound(Context context) {
            return isMobileBound();
        }

        public static boolean isVerified(Context context) {
            return isMobileBound();
        }

        public static void openLogin(Context context) {
            // Opens an explicit component by class name inside this app's own package.
            context.startActivity(new Intent().setClassName(context, LOGIN_ACTIVITY));
        }

        /** True when logged in; otherwise the login screen opens. */
        public static boolean checkLogin(Context context) {
            if (isLogin()) {
                return true;
            }
            openLogin(context);
            return false;
        }

        /** True when the account has a bound mobile; otherwise the binding screen opens. */
        public static boolean checkMobileBound(Context context) {
            if (isMobileBound()) {
                return true;
            }
            // Opens the binding screen by class name; the caller gets false at once, without
            // waiting for the result.
            context.startActivity(new Intent().setClassName(context, BIND_PHONE_ACTIVITY));
            return false;
        }

        /** Posting needs a bound mobile. */
        public static boolean checkCanPost(Context context) {
            return checkMobileBound(context);
        }

        // ---- dynamic area: when the 发现 feed was last refreshed ----

        public static long getLastRefreshTime() {
            // 0 when never saved.
            return prefs().getLong("dynamic_refresh_time", 0);
        }

        public static void saveLastRefreshTime(long time) {
            put("dynamic_refresh_time", time);
        }

        /** plates area: the account may post (as checkCanPost). */
        public static boolean checkUserStatus(Context context) {
            return checkCanPost(context);
        }

        // ---- app settings kept for the newer version ----

        public static void setAppUploaded(boolean uploaded) {
            put("app_uploaded", uploaded);
        }

        public static boolean isAppUploaded() {
            return prefs().getBoolean("app_uploaded", false);
        }

        public static void setFirstLaunch(boolean first) {
            put("first_launch", first);
        }

        public static int getSelectedTab() {
            return prefs().getInt("selected_tab", 0);
        }

        public static void setAutoPlay(boolean autoPlay) {
            put("auto_play", autoPlay);
        }

        public static boolean isAutoPlay() {
            // On unless turned off.
            return prefs().getBoolean("auto_play", true);
        }

        public static void setAutoPlayVideo(boolean autoPlay) {
            setAutoPlay(autoPlay);
        }

        public static String getLastUpdateDate() {
            return prefs().getString("last_update_date", "");
        }

        public static void setUpdateChecked(boolean checked) {
            put("update_checked", checked);
        }

        /** Body text size (sp) of posts: 16, 20, 24 or 26. */
        public static int getFontSize() {
            // 20 when never set. setTextSize stores any int, so values outside the listed sizes
            // are not rejected here.
            return prefs().getInt("font_size", 20);
        }

        public static void saveAppTheme(AppTheme theme) {
            put("app_theme", GSON.toJson(theme));
        }

        public static AppTheme getAppTheme() {
            String json = prefs().getString("app_theme", null);
            // Gives a new AppTheme when nothing is saved, so callers get an object without a null
            // check.
            return TextUtils.isEmpty(json) ? new AppTheme() : GSON.fromJson(json, AppTheme.class);
        }

        public static void saveWatchedLogCycle(long cycle) {
            put("watched_log_cycle", cycle);
        }

        public static void saveListRefreshCycle(long cycle) {
            put("list_refresh_cycle", cycle);
        }

        public static void saveDataRefreshTime(long time) {
            put("data_refresh_time", time);
        }

        /** Switches of the newer version's parts (short videos, the lumao task); on unless turned off. */
        public static boolean isDouyinEnabled() {
            return prefs().getBoolean("douyin_enabled", true);
        }

        public static boolean isLuMaoEnabled() {
            return prefs().getBoolean("lumao_enabled", true);
        }

        // ---- user area (log in, register) ----

        /** The name the last log-in used, offered on the login screen. */
        public static String getLastUserName() {
            return getUserName();
        }

        /** A new version of the user's avatar (set after an upload, so cached pictures of the old one are not shown). */
        public static void setAvatarVersion(String version) {
            put("avatar_version", version);
        }

        // ---- posts area (the posts tab, its activity slots and H5 pages) ----

        public static int getLastTabIndex() {
            return prefs().getInt("last_tab_index", 0);
        }

        public static void setLastTabIndex(int index) {
            put("last_tab_index", index);
        }

        public static void setTabChanged(boolean changed) {
            put("tab_changed", changed);
        }

        public static String getLastReadDate() {
            return prefs().getString("last_read_date", "");
        }

        /** The client activity dialog is offered until a theme answer clears the flag. */
        public static boolean shouldShowClientDialog() {
            return prefs().getBoolean("client_dialog", true);
        }

        public static void setClientActivityShown(boolean show) {
            put("client_dialog", show);
        }

        public static void saveFloatTheme(AppTheme theme) {
            put("float_theme", GSON.toJson(theme));
        }

        public static String getLastLoginDate() {
            return prefs().getString("last_login_date", "");
        }

        public static void setDailyFlag(boolean flag) {
            put("daily_flag", flag);
        }

        public static boolean checkVip(Context context) {
            // Reads the "vip" flag from this file; false when unset.
            return prefs().getBoolean("vip", false);
        }

        public static void setHasBookshelf(boolean has) {
            put("has_bookshelf", has);
        }

        public static void setNeedRefreshUser(boolean need) {
            put("need_refresh_user", need);
        }

        /** An H5 page reloads on its next resume (after a log-in elsewhere, for example). */
        public static boolean needReload() {
            return prefs().getBoolean("need_reload", false);
        }

        /** How long (ms) a list stays fresh before a resume refreshes it. */
        public static long getDataRefreshTime() {
            // When nothing is saved, the default is 30 × 60 × 1000 = 1,800,000 ms, which is 30
            // minutes. The key is the one saveDataRefreshTime writes.
            return prefs().getLong("data_refresh_time", 30 * 60 * 1000L);
        }

        // ---- video area (the video tab's mobile-data consent and first-use tip) ----

        public static void saveWifiAllowed(boolean allowed) {
            put("video_wifi_allowed", allowed);
        }

        /** The video tab's swipe tip shows until the user touches it once. */
        public static boolean isTipShown() {
            // True until setTipShown(false) is stored.
            return prefs().getBoolean("video_tip_shown", true);
        }

        public static void setTipShown(boolean shown) {
            put("video_tip_shown", shown);
        }

        /** Short videos: whether playing over mobile data was allowed, and whether to warn before it. */
        public static void setMobileDataAllowed(boolean allowed) {
            put("video_mobile_allowed", allowed);
        }

        public static boolean isMobileWarningEnabled() {
            return prefs().getBoolean("video_mobile_warning", true);
        }

        public static void setMobileWarningEnabled(boolean enabled) {
            put("video_mobile_warning", enabled);
        }

        /** A video the user uploaded that the server has not made playable yet: "path;width;height" of the file on the device. */
        public static String getLocalVideoInfo(String postId) {
            // The key is per post: postId "42" reads "local_video_42". Gives "" when nothing is
            // kept.
            return prefs().getString("local_video_" + postId, "");
        }

        /** True when there is a network; otherwise the user is told so. */
        public static boolean checkNetwork(Context context) {
            if (com.lannonex.activity.utils.NetworkUtils.isNetworkConnected()) {
                return true;
            }
            // Shows the shared network-error text and reports false, so the caller stops its
            // action.
            com.lannonex.activity.utils.ToastUtils.show(context, com.lannonex.activity.R.string.common_net_error);
            return false;
        }

        // ---- user area (settings, the 我的 tab) ----

        /** The tab the app opens on (the one CheckTabActivity stores). */
        public static int getMainTabIndex() {
            return getCurrentTab();
        }

        /** The update the last check found (kept by ConfigManager.saveUpdateInfo), or null when there is none. */
        public static com.lannonex.activity.utils.update.UpdateInfo getUpdateInfo() {
            // Reads a separate "update" preferences file, not user_session. A missing field falls
            // back to "" or 0.
            SharedPreferences update = context().getSharedPreferences("update", Context.MODE_PRIVATE);
            // With no verUpdate flag there is no update, and the fields are not read.
            if (!update.getBoolean("verUpdate", false)) {
                return null;
            }
            com.lannonex.activity.utils.update.UpdateInfo info = new com.lannonex.activity.utils.update.UpdateInfo();
            info.hasUpdate = true;
            info.versionName = update.getString("verName", "");
            info.versionCode = update.getInt("verCode", 0);
            info.updateContent = update.getString("updateMsg", "");
            info.url = update.getString("verUrl", "");
            return info;
        }

        public static boolean ensureLoggedIn(Context context) {
            return checkLogin(context);
        }
    }

    // ---- posts area: the object cache the saved plates are kept in ----

    /**
     * 以键保存的对象（Java 序列化后存在 UserSession 的设置里，清理缓存不会删去）。
     */
    public static class ObjectCache<T extends java.io.Serializable> {

        private final SharedPreferences prefs;

        public ObjectCache(Context context) {
            // Writes go into the user_session file, beside UserSession's own keys.
            prefs = context.getSharedPreferences(UserSession.PREFS_NAME, Context.MODE_PRIVATE);
        }

        /** 没有保存过时为 null */
        public Object readObject(String key) throws java.io.IOException {
            String saved = prefs.getString(key, null);
            // A key never written gives null without decoding anything.
            if (saved == null) {
                return null;
            }
            java.io.ObjectInputStream in = new java.io.ObjectInputStream(
                    new java.io.ByteArrayInputStream(android.util.Base64.decode(saved, android.util.Base64.DEFAULT)));
            try {
                return in.readObject();
            } catch (ClassNotFoundException e) {
                // Wrapped so callers handle only IOException.
                throw new java.io.IOException(e);
            } finally {
                // Closing in finally releases the stream whether reading worked or failed.
                in.close();
            }
        }

        public void writeObject(String key, java.io.Serializable value) throws java.io.IOException {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes);
            try {
                out.writeObject(value);
            } finally {
                // Closing flushes ObjectOutputStream's buffer, so the bytes must be taken only
                // after this.
                out.close();
            }
            // Base64.DEFAULT adds line breaks, and decoding with the same flag in readObject
            // accepts them.
            prefs.edit().putString(key, android.util.Base64.encodeToString(bytes.toByteArray(), android.util.Base64.DEFAULT)).apply();
        }
    }

    /**
     * 首页的板块（频道）列表：订阅与未订阅的板块按用户排好的顺序保存在本机。
     */
    public static class PlateApi {

        private static final String KEY = "recommendPlateCacheName";

        /** The plates kept on the device (an empty list when none were kept yet). */
        public static Observable<List<Plate>> loadLocalPlates() {
            return Observable.fromCallable(new Callable<List<Plate>>() {
                @Override
                public List<Plate> call() throws java.io.IOException {
                    // A key that was never saved gives null, replaced below by an empty list, so
                    // subscribers always get one item. An IOException from reading reaches
                    // onError.
                    List<Plate> plates = (List<Plate>) new ObjectCache<>(AppContext.getContext()).readObject(KEY);
                    return plates == null ? new ArrayList<Plate>() : plates;
                }
            });
        }

        public static Observable<List<Plate>> getPlates() {
            return loadLocalPlates();
        }

        /** The plate picker's tabs, from the server (not the home's channels kept here). */
        public static Observable<List<Plate>> getAllPlates() {
            // A server request passed through ResultTransformer; nothing from the device cache is
            // involved.
            return ApiClient.getInstance().getAllPlates().compose(new ResultTransformer<List<Plate>>());
        }

        public static void saveLocalPlates(List<Plate> plates) {
            // Copying into an ArrayList gives a serializable snapshot whatever List type the
            // caller passed. Later changes to the caller's list do not affect what is stored, and
            // a null list throws NullPointerException here.
            try {
                // posts: kept in the object cache the posts tab reads its columns from
                new ObjectCache<>(AppContext.getContext()).writeObject(KEY, new ArrayList<>(plates));
            } catch (java.io.IOException e) {
                // A failed write is only printed: the caller is not told, and the previous list
                // stays stored.
                e.printStackTrace();
            }
        }

        /** Keeps the plates in the order the user arranged them. */
        public static void saveOrder(List<Plate> plates) {
            saveLocalPlates(plates);
        }
    }

    /**
     * 用户类型相关的标记：收到推送的自定义消息时记下，首页据此提示。
     */
    public static class UserTypeUtils {

        public static void setPushFlag(boolean flag) {
            // Stored as "push_flag" in the user_session file.
            AppContext.getContext().getSharedPreferences(UserSession.PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putBoolean("push_flag", flag).apply();
        }

        // ---- user area: the per-user flag the "new" marker of the launch-tab choice reads ----
        public static boolean isUserType(long uid) {
            // The key is per user: uid 7 reads "user_type_7". False when unset.
            return AppContext.getContext().getSharedPreferences(UserSession.PREFS_NAME, Context.MODE_PRIVATE)
                    .getBoolean("user_type_" + uid, false);
        }
    }

    /**
     * 简单的开关设置（应用默认的 SharedPreferences）。
     */
    public static class PreferenceUtils {

        public static boolean getBoolean(Context context, String key, boolean def) {
            // Uses the app's default SharedPreferences, a different file from user_session, so
            // these keys never mix with the session keys.
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, def);
        }

        public static void putBoolean(Context context, String key, boolean value) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
        }
    }
}
