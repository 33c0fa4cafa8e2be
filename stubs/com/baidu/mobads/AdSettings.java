/*
 * Stand-in for the Baidu mobile ads SDK's global settings (com.baidu.mobads.AdSettings). No ad is ever
 * served, so the setting is only kept. The member keeps its shrunk name (no readable name in the app).
 */
package com.baidu.mobads;

public class AdSettings {

    private static boolean enabled;

    private AdSettings() {
    }

    /** Switches an ad option (shrunk name). */
    public static void O000000o(boolean value) {
        enabled = value;
    }

    static boolean isEnabled() {
        return enabled;
    }
}
