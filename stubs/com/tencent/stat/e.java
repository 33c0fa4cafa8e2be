/*
 * Stand-in for the Tencent MTA statistics SDK's settings (kept under its shrunk name com.tencent.stat.e,
 * the only name the app gives it; members too). Statistics do nothing visible: the settings are only
 * kept.
 */
package com.tencent.stat;

public class e {

    static boolean enabled;
    static boolean debug;
    static boolean autoExceptionCaught;
    static int sendPeriodMinutes;
    static h strategy;
    static String reportUrl;

    private e() {
    }

    /** Statistics on or off (shrunk name). */
    public static void b(boolean on) {
        enabled = on;
    }

    /** Debug switch (shrunk name). */
    public static void d(boolean on) {
        debug = on;
    }

    /** Catch uncaught exceptions (shrunk name). */
    public static void c(boolean on) {
        autoExceptionCaught = on;
    }

    /** Minutes between reports (shrunk name). */
    public static void e(int minutes) {
        sendPeriodMinutes = minutes;
    }

    /** Report strategy (shrunk name). */
    public static void a(h value) {
        strategy = value;
    }

    /** Report address (shrunk name); nothing is ever sent there. */
    public static void d(String url) {
        reportUrl = url;
    }
}
