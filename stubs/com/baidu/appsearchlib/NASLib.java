/*
 * Stand-in for the Baidu app-search SDK (com.baidu.appsearchlib.NASLib), which took the launch link and
 * reported app starts. Nothing is sent: the last launch link is kept, starts are counted.
 */
package com.baidu.appsearchlib;

import android.app.Activity;
import android.net.Uri;

public class NASLib {

    private static boolean looperDisabled;
    private static int startCount;
    private static Uri lastLaunchUri;

    /** Takes the link that started the activity. */
    public void parseUri(Activity activity, Uri launchUri) {
        lastLaunchUri = launchUri;
    }

    /** Reports an app start. */
    public static void onAppStart(Activity activity) {
        startCount++;
    }

    /** Switches the SDK's background looper off (true) or on. */
    public static void setLooperDisabled(boolean disabled) {
        looperDisabled = disabled;
    }
}
