/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.utils.DeviceUtils): the device's ids. The
 * IMEI where the platform gives it (it needs READ_PHONE_STATE), else the Android id; never null.
 */
package net.gaoxin.easttv.framework.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    private DeviceUtils() {
    }

    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (SecurityException | UnsupportedOperationException e) {
            imei = null;
        }
        return imei != null && !imei.isEmpty() ? imei : getDeviceId(context);
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
