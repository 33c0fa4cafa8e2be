package com.lannonex.activity.utils;

import android.app.Activity;

import com.lannonex.activity.R;
import com.lannonex.util.SettingsPrefs;

/**
 * 主题工具类。
 */
public class ThemeUtils {

    /**
     * 按当前的日/夜间模式设置给 activity 设置主题。
     */
    public static void applyTheme(Activity activity) {
        activity.setTheme(SettingsPrefs.isNightMode(activity) ? R.style.Theme_App_Night : R.style.Theme_App_Day);
    }
}
