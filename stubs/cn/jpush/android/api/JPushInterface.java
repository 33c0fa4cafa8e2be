/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface). Push does nothing visible:
 * there is no push server, so set-up only records that it ran; no message ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static boolean debugMode;
    private static Context appContext;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
