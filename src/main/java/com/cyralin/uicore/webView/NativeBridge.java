/*
 * Exposes reload to a page's script and runs the listener on the main thread.
 */
package com.cyralin.uicore.webView;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

/**
 * The object a page's script reaches as "toNative": asks the app to load the page again.
 */
public class NativeBridge {

    public interface ReloadListener {
        void onReload();
    }

    private final Handler handler;
    private final ReloadListener reloadListener;

    public NativeBridge(Context context, ReloadListener reloadListener) {
        // Script interface methods are called on a WebView background thread, so the listener call
        // is posted to the main looper.
        this.handler = new Handler(context.getMainLooper());
        this.reloadListener = reloadListener;
    }

    @JavascriptInterface
    public void reload() {
        // A bridge built without a listener ignores reload calls.
        if (reloadListener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                reloadListener.onReload();
            }
        });
    }
}
