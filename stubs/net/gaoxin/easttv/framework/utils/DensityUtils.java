/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.utils.DensityUtils): dp to pixels and the
 * screen's size in pixels (the app's DisplayUtils calls are these; dip2px and dpToPx are dp2px).
 */
package net.gaoxin.easttv.framework.utils;

import android.content.Context;

public class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
