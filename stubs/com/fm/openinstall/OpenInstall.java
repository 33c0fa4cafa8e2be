/*
 * Stand-in for the OpenInstall SDK (com.fm.openinstall.OpenInstall): deep-link wake-up and channel data.
 * There is no OpenInstall server: the wake-up data is read from the link (the intent's data Uri) that
 * started the screen, from its query parameters "channel" and "data" (the fields of AppData).
 * A listener is told only when the intent carries such a link; registration reports are kept locally.
 */
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {

    private static Context appContext;
    private static int registerCount;

    private OpenInstall() {
    }

    public static void init(Context context) {
        // The SDK's init also reads the app key and starts its own setup; here only the
        // application context is kept.
        appContext = context.getApplicationContext();
    }

    /** Reads the wake-up data of the link in the intent and hands it to the listener. */
    public static void getWakeUp(Intent intent, final AppWakeUpAdapter listener) {
        if (intent == null || listener == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null || uri.isOpaque()) {
            return;
        }
        final AppData appData = new AppData();
        String channel = uri.getQueryParameter("channel");
        String data = uri.getQueryParameter("data");
        appData.setChannel(channel == null ? "" : channel);
        appData.setData(data == null ? "" : data);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWakeUp(appData);
            }
        });
    }

    /** The same wake-up for links passed on by an app store (YYB); read the same way. */
    public static void getWakeUpYYB(Intent intent, AppWakeUpAdapter listener) {
        getWakeUp(intent, listener);
    }

    /** Registration statistics: counted locally only. */
    public static void reportRegister() {
        registerCount++;
    }
}
