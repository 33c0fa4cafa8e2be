/*
 * Stand-in for the Baidu mobile ads SDK's global settings (com.baidu.mobads.AdSettings). No ad is ever
 * served, so the setting is only kept.
 */
package com.baidu.mobads;

public class AdSettings {

    private static boolean supportHttps;

    private AdSettings() {
    }

    /** Asks for ads over https (true) or http. */
    public static void setSupportHttps(boolean value) {
        supportHttps = value;
    }

    static boolean isSupportHttps() {
        return supportHttps;
    }
}
