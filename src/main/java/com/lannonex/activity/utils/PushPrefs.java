/*
 * Writes the push client id into the private "push" preferences under "client_id"; apply saves it
 * asynchronously and replaces any earlier value.
 */
package com.lannonex.activity.utils;

import android.content.Context;

/**
 * 推送：保存推送 SDK 给的设备标识（client id）。
 */
public class PushPrefs {

    public static void saveClientId(String clientId) {
        AppContext.getContext().getSharedPreferences("push", Context.MODE_PRIVATE).edit()
                .putString("client_id", clientId).apply();
    }

}
