package com.lannonex.activity.module.push;

import android.content.Context;

import com.lannonex.activity.utils.AppContext;

/**
 * 推送开关：保存在应用的 SharedPreferences 中，默认打开。
 */
public class PushHelper {

    private static final String PREFS_NAME = "push";
    private static final String KEY_ENABLED = "push_enabled";

    /**
     * 推送是否打开
     */
    public static boolean isPushEnabled() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_ENABLED, true);
    }
}
