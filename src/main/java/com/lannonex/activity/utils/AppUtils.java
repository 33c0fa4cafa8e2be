package com.lannonex.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用工具类。
 */
public class AppUtils {

    /**
     * 用户会话：会话信息保存在应用的 SharedPreferences 中。
     */
    public static class UserSession {

        private static final String PREFS_NAME = "user_session";
        private static final String KEY_SESSION = "session_key";

        private static SharedPreferences prefs() {
            return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        /**
         * 当前保存的会话信息，未保存时为空串。
         */
        public static String getSessionInfo() {
            return prefs().getString(KEY_SESSION, "");
        }
    }
}
