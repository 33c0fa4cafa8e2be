/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.utils.ContextUtils): keeps the
 * application context for code that has none at hand.
 */
package net.gaoxin.easttv.framework.utils;

import android.content.Context;

public class ContextUtils {

    private static Context appContext;

    private ContextUtils() {
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }
}
