/*
 * Keeps the push switch and the user binding in the private "push" SharedPreferences file. The
 * switch counts as on while it has never been written, and binding means storing the logged-in
 * user's uid under the alias key. init starts MopPushService only while the switch is on, and it
 * binds whenever a user is logged in. enablePush and disablePush write the switch and then start
 * or stop the service to match.
 */
package com.lannonex.activity.module.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lannonex.activity.utils.AppContext;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.moppush.service.MopPushService;

/**
 * 推送开关：保存在应用的 SharedPreferences 中，默认打开。推送服务由首页启动，登录后推送绑定到
 * 该用户（别名为用户 id），退出登录时解除。
 */
public class PushHelper {

    private static final String PREFS_NAME = "push";
    private static final String KEY_ENABLED = "push_enabled";
    private static final String KEY_ALIAS = "alias";

    /**
     * 推送是否打开
     */
    public static boolean isPushEnabled() {
        // Reads through the application context, so it works before any activity exists, for
        // example from init.
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_ENABLED, true);
    }

    /**
     * 推送打开时启动推送服务
     */
    public static void init(Application application) {
        if (isPushEnabled()) {
            application.startService(new Intent(application, MopPushService.class));
        }
        // Binding does not depend on the switch, so a logged-in user is bound at startup even with
        // push off.
        if (UserSession.isLogin()) {
            register(application);
        }
    }

    /**
     * 推送绑定到当前登录的用户
     */
    public static void register(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_ALIAS, UserSession.getUid()).apply();
    }

    /**
     * 解除推送与用户的绑定
     */
    public static void unregister(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove(KEY_ALIAS).apply();
    }

    /**
     * 打开应用：已在运行时回到它的页面，否则从启动页开始
     */
    public static void startMainActivity(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK is required because the context passed in may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        }
    }

    // ---- user area ----

    public static boolean isPushDisabled() {
        return !isPushEnabled();
    }

    /** Push on (the settings switch): the push service runs and is bound to the logged-in user. */
    public static void enablePush(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, true).apply();
        context.startService(new Intent(context, MopPushService.class));
        if (UserSession.isLogin()) {
            register(context);
        }
    }

    /** Push off: the service stops and the binding to the user is dropped. */
    public static void disablePush(Context context) {
        // apply writes to disk later, but the in-memory value changes at once, so isPushEnabled
        // sees the new state straight away.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, false).apply();
        context.stopService(new Intent(context, MopPushService.class));
        unregister(context);
    }

    /** The client id the push SDK gave this device (sent with a registration). */
    public static String getPushId(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("client_id", "");
    }
}
