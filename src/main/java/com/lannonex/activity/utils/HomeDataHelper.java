/*
 * init must run first: it keeps the application context and uses the activity as listener only if
 * it implements DataLoader.DataListener. Without a listener, load and refresh do nothing. load
 * reads the device id, session and token on the calling thread and posts their delivery to the
 * main looper. refresh calls onReload at once and posts onDataReady. cancel removes pending posts
 * and sets the flag that each posted runnable checks before it calls the page.
 */
package com.lannonex.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 首页启动时收集设备与会话的数据（设备 id、保存的会话与令牌），在主线程交给首页（{@link DataLoader.DataListener}）；
 * refresh 重新收集，并告诉首页刷新开始与结束。
 */
public class HomeDataHelper {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private DataLoader.DataListener listener;
    /**
     * Each load or refresh sets this back to false, so a cancel only affects what was posted
     * before it.
     */
    private boolean cancelled;

    public void init(Activity activity) {
        context = activity.getApplicationContext();
        // The application context is kept, but listener still refers to the activity itself for as
        // long as the helper lives.
        listener = activity instanceof DataLoader.DataListener ? (DataLoader.DataListener) activity : null;
    }

    public void load() {
        cancelled = false;
        if (listener == null) {
            return;
        }
        final String imei = DeviceUtils.getImei(context);
        final String sessionKey = AppUtils.UserSession.getSessionInfo();
        final String token = AppUtils.UserSession.getToken();
        // When the current device id equals the one saved under device_user_id, the page gets an
        // empty id: stored "a1" and current "a1" give "", while any other current id is passed on
        // unchanged.
        final String storedImei = context.getSharedPreferences("user_session", Context.MODE_PRIVATE).getString("device_user_id", "");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    // The last argument, cms, is always 0 here.
                    listener.onDataReceived(sessionKey, imei.equals(storedImei) ? "" : imei, token, 0);
                }
            }
        });
    }

    public void refresh() {
        if (listener == null) {
            return;
        }
        cancelled = false;
        // onReload runs synchronously on the caller's thread; onDataReady always comes later, from
        // the main looper.
        listener.onReload();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    listener.onDataReady();
                }
            }
        });
    }

    public void cancel() {
        cancelled = true;
        handler.removeCallbacksAndMessages(null);
    }
}
