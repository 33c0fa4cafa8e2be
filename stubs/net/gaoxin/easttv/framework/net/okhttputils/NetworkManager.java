/*
 * Stand-in for the maker's framework (net.gaoxin.easttv.framework.net.okhttputils.NetworkManager): the
 * framework's network set-up. init keeps the application context (the HTTP cache and downloads go in its
 * cache folder); getInstance() holds the shared OkHttp client and a handler on the main thread, where
 * request answers are delivered. (The app's HttpManager, HttpRequestManager, HttpClientManager and
 * OkHttpManager calls, getHandler() / getMainHandler(), are this manager.)
 */
package net.gaoxin.easttv.framework.net.okhttputils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class NetworkManager {

    private static Context appContext;
    private static NetworkManager instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private NetworkManager() {
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /** The folder for the HTTP cache and downloads: the app's cache folder once init has run. */
    public static File getCacheDir() {
        return appContext != null ? appContext.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
    }
}
