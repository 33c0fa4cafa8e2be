/*
 * Stand-in for the Getui push SDK's core-service manager (com.igexin.sdk.GTServiceManager; the app calls
 * it under shrunk names, see stubs-map.md). Push does nothing visible: there is no push connection to
 * run, so the service's life-cycle calls only track whether it is running.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class GTServiceManager {

    private static final GTServiceManager INSTANCE = new GTServiceManager();

    private boolean running;

    private GTServiceManager() {
    }

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    public void onCreate(Context context) {
        running = true;
    }

    /** No push connection to keep alive, so the service is not restarted by the system. */
    public int onStartCommand(Service service, Intent intent, int flags, int startId) {
        running = true;
        return Service.START_NOT_STICKY;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onDestroy() {
        running = false;
    }

    public void onLowMemory() {
    }
}
