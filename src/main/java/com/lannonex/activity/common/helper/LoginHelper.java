/*
 * Passes changes of a shared login flag on to an activity. register listens to the "userSetting"
 * preferences and, when the "isLogin" key changes, calls onLoggedIn if it now reads true and
 * onLoggedOut otherwise. The listener is removed when that activity is destroyed.
 */
package com.lannonex.activity.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.cyralin.uicore.ActivityDestroyedCallback;

/**
 * 登录状态的变化（新旧任一版的登录、退出都写同一个登录标记）通知给登记的页面，页面销毁时自动注销。
 */
public class LoginHelper {

    public interface LoginCallback {
        void onLoggedIn();

        void onLoggedOut();
    }

    public static void register(final Activity activity, final LoginCallback callback) {
        final SharedPreferences prefs = activity.getSharedPreferences("userSetting", Context.MODE_PRIVATE);
        // The listener is held in a final local so the same instance can be unregistered later.
        final SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences p, String key) {
                if ("isLogin".equals(key)) {
                    // A removed key reads as false, so deleting the flag counts as a logout.
                    if (p.getBoolean(key, false)) {
                        callback.onLoggedIn();
                    } else {
                        callback.onLoggedOut();
                    }
                }
            }
        };
        prefs.registerOnSharedPreferenceChangeListener(listener);
        // The callback registers itself in its constructor, so creating it is enough and no
        // reference needs keeping.
        new ActivityDestroyedCallback(activity) {
            @Override
            protected void onDestroyed() {
                prefs.unregisterOnSharedPreferenceChangeListener(listener);
            }
        };
    }
}
