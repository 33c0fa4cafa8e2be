/*
 * Returns the screen width and height in pixels by delegating to DensityUtils. The no-argument
 * forms use the application context from AppContext, and the others use the caller's context.
 */
package com.lannonex.activity.utils;

import android.content.Context;

/**
 * 屏幕宽高（像素）。
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return DensityUtils.getScreenWidth(AppContext.getContext());
    }

    public static int getScreenHeight() {
        return DensityUtils.getScreenHeight(AppContext.getContext());
    }

    public static int getScreenWidth(Context context) {
        return DensityUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtils.getScreenHeight(context);
    }
}
