/*
 * Stand-in for SmartRefreshLayout 1.x's density helper (com.scwang.smartrefresh.layout.util
 * .DensityUtil): dp to pixels, as a static dp2px(dp) and as an instance's dip2px(dp).
 */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {

    private final float density = Resources.getSystem().getDisplayMetrics().density;

    public static int dp2px(float dp) {
        return (int) (0.5f + dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public int dip2px(float dp) {
        return (int) (0.5f + dp * density);
    }
}
