/*
 * Registers a preference listener on the userSetting file that turns each change of isLogin into a
 * callback. It also registers a lifecycle callback that removes that listener once the given
 * activity is destroyed.
 */
package com.lannonex.activity.common.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * 登录状态的变化（新旧任一版的登录、退出都写同一个登录标记）通知给登记的页面，页面销毁时自动注销。
 */
public class LoginHelper {

    public interface LoginCallback {
        void onLoggedIn();

        void onLoggedOut();
    }

    /**
     * Each call adds its own listener and lifecycle callback, so registering the same activity
     * twice gives two callbacks per change.
     */
    public static void register(final Activity activity, final LoginCallback callback) {
        final SharedPreferences prefs = activity.getSharedPreferences("userSetting", Context.MODE_PRIVATE);
        final SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences p, String key) {
                // Changes to any other key in the file are ignored. A missing isLogin reads as
                // false and so counts as logged out.
                if ("isLogin".equals(key)) {
                    if (p.getBoolean(key, false)) {
                        callback.onLoggedIn();
                    } else {
                        callback.onLoggedOut();
                    }
                }
            }
        };
        prefs.registerOnSharedPreferenceChangeListener(listener);
        // The lifecycle callback refers to the listener, and the application holds the callback,
        // which keeps the listener reachable until the activity ends.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // Only the registering activity ends the pair. The callback then removes itself,
                // so nothing stays held once that activity is gone.
                if (destroyed == activity) {
                    prefs.unregisterOnSharedPreferenceChangeListener(listener);
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }

            // The remaining lifecycle methods are required by the interface and do nothing.
            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
    }
}
