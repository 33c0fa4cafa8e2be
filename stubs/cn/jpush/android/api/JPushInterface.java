/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface). There is no push server, so no
 * message arrives by itself. init registers the device as the SDK does: it gives it a stand-in
 * registration id (getRegistrationID) and tells the app's receivers by the broadcast
 * ACTION_REGISTRATION_ID (extra EXTRA_REGISTRATION_ID) sent to the app's own package. A message or a
 * notification tap reaches the app's receiver the same way: a broadcast with ACTION_MESSAGE_RECEIVED,
 * ACTION_NOTIFICATION_RECEIVED or ACTION_NOTIFICATION_OPENED and the push's JSON in EXTRA_EXTRA.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static boolean debugMode;
    private static Context appContext;
    private static String registrationId;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean enabled) {
        // The flag is only stored and nothing reads it, whereas JPush turns its debug logging on
        // or off.
        debugMode = enabled;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Intent intent = new Intent(ACTION_REGISTRATION_ID);
        intent.putExtra(EXTRA_REGISTRATION_ID, getRegistrationID(appContext));
        intent.addCategory(appContext.getPackageName());
        intent.setPackage(appContext.getPackageName());
        appContext.sendBroadcast(intent);
    }

    /** The stand-in registration id: one per run of the app, the same on every call. */
    public static synchronized String getRegistrationID(Context context) {
        if (registrationId == null) {
            // A new random id on each process start, unlike JPush, whose server-assigned
            // registration id stays the same across app restarts.
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        return registrationId;
    }
}
