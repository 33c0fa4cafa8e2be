/*
 * Exposes a few methods to page JavaScript through @JavascriptInterface and forwards each to a
 * callback supplied by the host. WebView calls these methods on its own background thread, so each
 * method posts a Runnable to a main-looper Handler. The callback therefore runs on the UI thread,
 * in the order the page made its calls, and never inside the JavaScript call itself.
 */
package com.lannonex.activity.module.taskCenter.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * H5 页面调用 App 的 JS 接口（注入名 "native" / "JSToNative"）：返回、事件、开始加载、广告结果、关闭。
 * 页面的调用在 WebView 的 JS 线程上到来，回调交到主线程。
 * (home.ui.JsBridge 与 taskCenter.js.JsBridge 即此类。)
 */
public class JsBridge {

    private final Context context;
    private final WebView webView;
    private final JsBridgeCallback callback;
    /**
     * Bound to the main looper whichever thread builds the bridge.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public JsBridge(WebView webView, JsBridgeCallback callback) {
        // Uses the WebView's own context when no other context is given.
        this(webView.getContext(), webView, callback);
    }

    public JsBridge(Context context, WebView webView, JsBridgeCallback callback) {
        this.context = context;
        this.webView = webView;
        this.callback = callback;
    }

    /** 页面的回调；宿主只覆写用到的 */
    public abstract static class JsBridgeCallback {
        public void onBack() {
        }

        public void onJsEvent(String event) {
        }

        public void onLoadStart() {
        }

        public void onResult(String adId) {
        }

        public void onFinish() {
        }
    }

    /**
     * Only methods carrying this annotation can be reached from page script; without it the page
     * cannot see the method.
     */
    @JavascriptInterface
    public void back() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onBack();
            }
        });
    }

    @JavascriptInterface
    public void onJsEvent(final String event) {
        // The argument is final so the posted Runnable can capture it; the page's string is passed
        // through unchanged and may be null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onJsEvent(event);
            }
        });
    }

    @JavascriptInterface
    public void loadStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoadStart();
            }
        });
    }

    @JavascriptInterface
    public void result(final String adId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(adId);
            }
        });
    }

    @JavascriptInterface
    public void finish() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish();
            }
        });
    }
}
