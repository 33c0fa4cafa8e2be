/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.net.okhttputils.NetworkManager): its
 * set-up makes the one OkHttp client the framework's requests share, with a response cache in the
 * app's cache directory.
 */
package net.gaoxin.easttv.framework.net.okhttputils;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class NetworkManager {

    private static final long CACHE_SIZE = 10L * 1024 * 1024;

    private static Context appContext;
    private static OkHttpClient client;

    private NetworkManager() {
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        client = new OkHttpClient.Builder()
                .cache(new Cache(new File(appContext.getCacheDir(), "http"), CACHE_SIZE))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
