/*
 * Every dp conversion goes through dp2px(Context, float) and every px conversion through
 * px2dp(Context, float); both scale by the display density and round. The overloads without a
 * context use AppContext.getContext().
 */
package com.lannonex.activity.utils;

import android.content.Context;

/**
 * dp 与像素换算、屏幕尺寸。没有 Context 的调用用应用的 Context。
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, plus 0.5 is 28.0, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dp2px(AppContext.getContext(), dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int px2dp(Context context, float px) {
        // Example: 100 px at density 3.0 is 33.33, plus 0.5 truncates to 33.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return px2dp(AppContext.getContext(), px);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
