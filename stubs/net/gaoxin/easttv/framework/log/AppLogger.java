/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.log.AppLogger): debug logging to the
 * platform log under the tag "AppLogger" (the app's LogUtils / LogUtil calls are the same logger).
 */
package net.gaoxin.easttv.framework.log;

import android.util.Log;

public class AppLogger {

    private static final String TAG = "AppLogger";

    private AppLogger() {
    }

    public static void d(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void i(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(Object message) {
        d(message);
    }

    public static void log(Object message) {
        d(message);
    }

    public static void logEvent(Object message) {
        i(message);
    }
}
