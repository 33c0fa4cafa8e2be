/*
 * getNetworkType(Context) classifies the active connection, and every other check compares its
 * result with the constants. The overloads without a context use the application context, and so
 * does openNetworkSettings.
 */
package com.lannonex.activity.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络状态。连接类型：0 无网络，1 WiFi，2 移动网络。
 */
public class NetworkUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    @SuppressWarnings("deprecation")
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service, no active network, and a network that is not yet connected all
        // count as NETWORK_NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected network that is not WiFi, ethernet for example, is reported as
        // NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static int getNetworkType() {
        return getNetworkType(AppContext.getContext());
    }

    public static int getNetworkConnectionType(Context context) {
        return getNetworkType(context);
    }

    public static boolean isConnected() {
        return getNetworkType() != NETWORK_NONE;
    }

    public static boolean isNetworkConnected() {
        return isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean isWifiConnected() {
        return getNetworkType() == NETWORK_WIFI;
    }

    public static void openNetworkSettings() {
        // NEW_TASK is needed because the settings screen is started from the application context
        // rather than from an activity.
        AppContext.getContext().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
