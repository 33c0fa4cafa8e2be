/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.utils.DensityUtils): dp to pixels.
 */
package net.gaoxin.easttv.framework.utils;

import android.content.Context;

public class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
