/*
 * Stand-in for the Tencent MTA statistics SDK's settings (StatConfig). Statistics do nothing visible: the
 * settings are only kept.
 */
package com.tencent.stat;

public class StatConfig {

    /**
     * False until setEnableStatService(true); the MTA SDK starts with statistics on.
     */
    static boolean enabled;
    static boolean autoExceptionCaught;
    static boolean smartReporting;
    static int sendPeriodMinutes;
    static StatReportStrategy strategy;
    static String reportUrl;

    private StatConfig() {
    }

    /** Statistics on or off. */
    public static void setEnableStatService(boolean on) {
        enabled = on;
    }

    /** Catch uncaught exceptions. */
    public static void setAutoExceptionCaught(boolean on) {
        autoExceptionCaught = on;
    }

    /** Smart reporting switch. */
    public static void setEnableSmartReporting(boolean on) {
        smartReporting = on;
    }

    /** Minutes between reports. */
    public static void setSendPeriodMinutes(int minutes) {
        sendPeriodMinutes = minutes;
    }

    /** Report strategy. */
    public static void setStatSendStrategy(StatReportStrategy value) {
        strategy = value;
    }

    /** Report address; nothing is ever sent there. */
    public static void setStatReportUrl(String url) {
        reportUrl = url;
    }
}
