/*
 * Stand-in for the Tencent MTA statistics SDK's service (StatService). Statistics do nothing visible: while
 * switched on (StatConfig.setEnableStatService(true)) events are counted in memory, nothing is sent.
 */
package com.tencent.stat;

import android.content.Context;

public class StatService {

    private static String appKey;
    private static int eventCount;

    private StatService() {
    }

    /** Starts the service for the app key and SDK version. */
    public static boolean startStatService(Context context, String key, String version) {
        appKey = key;
        return StatConfig.enabled;
    }

    /** Reports the signed-in QQ user. */
    public static void reportQQ(Context context, String openId) {
        if (StatConfig.enabled) {
            eventCount++;
        }
    }

    /** Reports an event. */
    public static void trackCustomEvent(Context context, String event, String... args) {
        if (StatConfig.enabled) {
            eventCount++;
        }
    }
}
