/*
 * Stand-in for the Tencent Open SDK's per-app settings (OpenConfig). There is no settings server: the
 * switches are read from the app's preferences "tencent_open_<appId>" and are off unless set there.
 */
package com.tencent.open.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class OpenConfig {

    private final SharedPreferences prefs;

    private OpenConfig(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** The settings of the app id. */
    public static OpenConfig getInstance(Context context, String appId) {
        return new OpenConfig(context.getSharedPreferences("tencent_open_" + appId, Context.MODE_PRIVATE));
    }

    /** A switch. */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }
}
