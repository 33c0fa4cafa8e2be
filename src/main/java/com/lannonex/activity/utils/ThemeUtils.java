/*
 * Chooses the day or night theme from the night-mode setting kept by SettingsPrefs. It also
 * resolves a context's theme attributes into resource ids, colours or drawables. The many aliases
 * all end in getThemeIconRes or getThemeColor.
 */
package com.lannonex.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import com.lannonex.activity.R;
import com.lannonex.util.SettingsPrefs;

/**
 * 主题工具类。日/夜间模式就是旧版的设置（{@link SettingsPrefs}），两版一致；主题属性解析为颜色或资源。
 */
public class ThemeUtils {

    /**
     * 按当前的日/夜间模式设置给 activity 设置主题。
     */
    public static void applyTheme(Activity activity) {
        // setTheme affects only views inflated afterwards, so this must run before the activity's
        // setContentView.
        activity.setTheme(SettingsPrefs.isNightMode(activity) ? R.style.Theme_App_Night : R.style.Theme_App_Day);
    }

    public static boolean isNightMode() {
        return SettingsPrefs.isNightMode(AppContext.getContext());
    }

    /**
     * Only stores the setting; no activity is re-themed here.
     */
    public static void setNightMode(boolean night) {
        SettingsPrefs.setNightMode(AppContext.getContext(), night);
    }

    public static void saveNightMode(boolean night) {
        setNightMode(night);
    }

    public static void applyNightMode(boolean night) {
        setNightMode(night);
    }

    /** The resource an attribute of the context's theme points at (a drawable, colour or style), or 0. */
    public static int getThemeIconRes(Context context, int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed to the final value. resourceId is 0 when
        // the attribute holds a literal such as an inline colour, and 0 is also returned when the
        // theme lacks the attribute.
        return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }

    public static int getResId(Context context, int attr) {
        return getThemeIconRes(context, attr);
    }

    public static int getResourceId(Context context, int attr) {
        return getThemeIconRes(context, attr);
    }

    public static int getAttrResId(Context context, int attr) {
        return getThemeIconRes(context, attr);
    }

    public static int getAttrResourceId(Context context, int attr) {
        return getThemeIconRes(context, attr);
    }

    public static int getThemeResource(Context context, int attr) {
        return getThemeIconRes(context, attr);
    }

    /** The colour an attribute of the context's theme gives. */
    public static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        // A colour resource is loaded through ContextCompat, while an inline colour sits in data.
        // An attribute absent from the theme gives 0, the same value as fully transparent black.
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }

    public static int getColor(Context context, int attr) {
        return getThemeColor(context, attr);
    }

    public static int getAttrColor(Context context, int attr) {
        return getThemeColor(context, attr);
    }

    public static int getColorFromAttr(Context context, int attr) {
        return getThemeColor(context, attr);
    }

    public static int getThemeAttr(Context context, int attr) {
        return getThemeColor(context, attr);
    }

    public static int resolveAttr(Context context, int attr) {
        return getThemeColor(context, attr);
    }

    public static Drawable getThemeDrawable(Context context, int attr) {
        int res = getThemeIconRes(context, attr);
        // A 0 from the lookup means there is no drawable, so this returns null instead of
        // attempting a resource load.
        return res == 0 ? null : ContextCompat.getDrawable(context, res);
    }
}
