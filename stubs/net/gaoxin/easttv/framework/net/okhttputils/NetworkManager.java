/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.net.okhttputils.NetworkManager): the
 * set-up of the framework's network layer. The old version makes no request through it (its own
 * clients are loopj and HttpURLConnection), so set-up keeps the application context only.
 */
package net.gaoxin.easttv.framework.net.okhttputils;

import android.content.Context;

public class NetworkManager {

    private static Context appContext;

    private NetworkManager() {
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
