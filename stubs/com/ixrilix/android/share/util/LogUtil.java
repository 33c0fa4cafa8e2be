/*
 * Stand-in for the share SDK's log helper (com.ixrilix.android.share.util.LogUtil): debug lines go to
 * the platform log.
 */
package com.ixrilix.android.share.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "share";

    private LogUtil() {
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
