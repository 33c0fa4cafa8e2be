/*
 * Stand-in for SmartRefreshLayout 1.x's density helper, which the app names only by its shrunk
 * name (com.scwang.smartrefresh.layout.O00000o.O00000Oo): dp to pixels, as a static O000000o(dp)
 * and as an instance's O00000o0(dp).
 */
package com.scwang.smartrefresh.layout.O00000o;

import android.content.res.Resources;

public class O00000Oo {

    private final float density = Resources.getSystem().getDisplayMetrics().density;

    public static int O000000o(float dp) {
        return (int) (0.5f + dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public int O00000o0(float dp) {
        return (int) (0.5f + dp * density);
    }
}
