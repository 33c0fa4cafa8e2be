/*
 * Stand-in for the Tencent Open SDK's per-app settings (kept under its shrunk name com.tencent.open.f.i,
 * the only name the app gives it; members too). There is no settings server: the switches are read
 * from the app's preferences "tencent_open_<appId>" and are off unless set there.
 */
package com.tencent.open.f;

import android.content.Context;
import android.content.SharedPreferences;

public class i {

    private final SharedPreferences prefs;

    private i(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** The settings of the app id (shrunk name). */
    public static i a(Context context, String appId) {
        return new i(context.getSharedPreferences("tencent_open_" + appId, Context.MODE_PRIVATE));
    }

    /** A switch (shrunk name). */
    public boolean c(String key) {
        return prefs.getBoolean(key, false);
    }
}
