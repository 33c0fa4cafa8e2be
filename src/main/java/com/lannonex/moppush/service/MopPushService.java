/*
 * Hosts the push SDK's background service by forwarding each Service lifecycle call to
 * GTServiceManager, after the framework's own super call.
 */
package com.lannonex.moppush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.GTServiceManager;

public class MopPushService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        GTServiceManager.getInstance().onCreate(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // The manager's return value, not the base Service default, decides how the system
        // restarts this service.
        return GTServiceManager.getInstance().onStartCommand(this, intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Binding is delegated too, so the manager supplies the IBinder.
        return GTServiceManager.getInstance().onBind(arg0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GTServiceManager.getInstance().onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GTServiceManager.getInstance().onLowMemory();
    }
}
