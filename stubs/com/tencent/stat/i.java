/*
 * Stand-in for the Tencent MTA statistics SDK's service (kept under its shrunk name com.tencent.stat.i,
 * the only name the app gives it; members too). Statistics do nothing visible: while switched on
 * (com.tencent.stat.e.b(true)) events are counted in memory, nothing is sent.
 */
package com.tencent.stat;

import android.content.Context;

public class i {

    private static String appKey;
    private static int eventCount;

    private i() {
    }

    /** Starts the service for the app key and SDK version (shrunk name). */
    public static boolean a(Context context, String key, String version) {
        appKey = key;
        return e.enabled;
    }

    /** Reports the signed-in QQ user (shrunk name). */
    public static void c(Context context, String openId) {
        if (e.enabled) {
            eventCount++;
        }
    }

    /** Reports an event (shrunk name). */
    public static void a(Context context, String event, String... args) {
        if (e.enabled) {
            eventCount++;
        }
    }
}
