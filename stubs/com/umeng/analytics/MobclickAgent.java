/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent, also called by the app under
 * its shrunk name com.umeng.a.b_2). Analytics do nothing visible: the calls are only kept in memory
 * (session counts, pages, events, reported errors) and nothing is sent anywhere.
 * c(boolean) and e(Context) keep their shrunk names: their use does not tell which of the SDK's members
 * they are.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    private static final List<String> events = new ArrayList<String>();
    private static int resumedCount;
    private static boolean debugMode;

    private MobclickAgent() {
    }

    /** Session start of a screen (called from onResume). */
    public static void onResume(Context context) {
        synchronized (events) {
            resumedCount++;
        }
    }

    /** Session end of a screen (called from onPause). */
    public static void onPause(Context context) {
        synchronized (events) {
            if (resumedCount > 0) {
                resumedCount--;
            }
        }
    }

    /** Counts an event with a label. */
    public static void onEvent(Context context, String eventId, String label) {
        record("event:" + eventId + ":" + label);
    }

    /** Start of a named page (onPageEnd ends it). */
    public static void onPageStart(String pageName) {
        record("pageStart:" + pageName);
    }

    /** End of a named page. */
    public static void onPageEnd(String pageName) {
        record("pageEnd:" + pageName);
    }

    /** Debug switch (shrunk name). */
    public static void c(boolean enabled) {
        debugMode = enabled;
    }

    /** Set-up with the application context (shrunk name). */
    public static void e(Context context) {
        record("init");
    }

    /** Reports a caught error. */
    public static void reportError(Context context, Throwable error) {
        record("error:" + error);
    }

    /** Last call before the process is killed. */
    public static void onKillProcess(Context context) {
        record("killProcess");
    }

    private static void record(String entry) {
        synchronized (events) {
            // Only the 200 newest entries are kept, oldest dropped first; the real SDK keeps no
            // such list and sends its data to its servers instead.
            if (events.size() >= 200) {
                events.remove(0);
            }
            events.add(entry);
        }
    }
}
