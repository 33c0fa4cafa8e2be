/*
 * Tells whether a context's activity can still be used, and reads the Android id as the device
 * identifier; isDestroyed and getImei are plain aliases of these.
 */
package com.lannonex.activity.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

/**
 * 设备与页面状态。
 */
public class DeviceUtils {

    /** True when the context is an activity that is finishing or gone. */
    public static boolean isActivityDestroyed(Context context) {
        // A non-null context that is not an activity, such as the application context, counts as
        // alive; only null counts as destroyed.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return context == null;
    }

    public static boolean isDestroyed(Context context) {
        return isActivityDestroyed(context);
    }

    /** The device's id (Android id), sent with sign-ins. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing id becomes the empty string, so callers never receive null.
        return id == null ? "" : id;
    }

    public static String getImei(Context context) {
        return getDeviceId(context);
    }
}
