/*
 * Stand-in for the Baidu app-search SDK (com.baidu.appsearchlib.NASLib), which took the launch link and
 * reported app starts. Nothing is sent: the last launch link is kept, starts are counted.
 * Members keep their shrunk names (no readable name in the app).
 */
package com.baidu.appsearchlib;

import android.app.Activity;
import android.net.Uri;

public class NASLib {

    private static boolean debug;
    private static int startCount;
    private static Uri lastLaunchUri;

    /** Takes the link that started the activity (shrunk name). */
    public void a(Activity activity, Uri launchUri) {
        lastLaunchUri = launchUri;
    }

    /** Reports an app start (shrunk name). */
    public static void a(Activity activity) {
        startCount++;
    }

    /** Debug switch (shrunk name). */
    public static void b(boolean enabled) {
        debug = enabled;
    }
}
