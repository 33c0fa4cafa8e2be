/*
 * Progress-bar web view for the task center that reports page lifecycle and JavaScript events to a
 * single TaskWebListener. Every constructor runs initWebView, which registers a JsBridge under the
 * name JSToNative and installs a WebViewClient. Both forward to whatever listener is set at the
 * moment of the event, so setmListener may be called after construction. Links the page does not
 * keep are sent out as ACTION_VIEW intents, and load errors swap in the error page.
 */
package com.lannonex.activity.module.taskCenter.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannonex.activity.common.AppConstants;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.module.taskCenter.bridge.JsBridge;
import com.lannonex.activity.utils.LogUtils;
import com.cyralin.uicore.webView.ProgressBarWebView;

import org.apache.commons.lang3.StringUtils;

public class TaskH5Webview extends ProgressBarWebView {
    private Context context;
    private boolean intercept = false;
    private TaskWebListener listener;

    public TaskH5Webview(Context context) {
        super(context);
        initWebView(context);
    }


    public TaskH5Webview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public TaskH5Webview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView(context);
    }

    public TaskH5Webview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initWebView(context);
    }

    private void initWebView(final Context context) {
        this.context = context;
        // The bridge callback checks the listener on each call, so events that arrive before
        // setmListener are dropped.
        JsBridge jsBridge = new JsBridge(context, getmWebView(), new JsBridge.JsBridgeCallback() {
            @Override
            public void onJsEvent(String event) {
                if (listener != null)
                    listener.onJsEvent(event);
            }

            @Override
            public void onLoadStart() {
                if (listener != null)
                    listener.onLoadStart();
            }
        });
        getmWebView().addJavascriptInterface(jsBridge, "JSToNative");


        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs that are not handled in-page are handed to an external app
                if (!StringUtils.isEmpty(url) && !UrlUtils.isSpecialUrl(url) && TaskH5Webview.this.context != null && !url.startsWith("opyks9qa")) {
                    try {
                        Intent data = new Intent();
                        data.setAction("android.intent.action.VIEW");
                        data.setData(Uri.parse(url));
                        // NEW_TASK is needed because the stored context may not be an Activity.
                        data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        TaskH5Webview.this.context.startActivity(data);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // True is returned even when no app can open the URL, so the WebView never
                        // loads these links itself.
                        return true;
                    }
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtils.log("url", failingUrl + "|pageError");
                // The error page replaces the failed page before the listener is told, and the
                // listener receives the failing URL.
                view.loadUrl(AppConstants.ERROR_PAGE_URL);
                if (listener != null)
                    listener.onLoadError(failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                LogUtils.log("url", "httpError");
                // For HTTP errors the listener gets an empty string instead of a URL.
                if (listener != null)
                    listener.onLoadError("");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // This also fires for the error page, so the fragment shows its loading image
                // again for it.
                super.onPageStarted(view, url, favicon);
                if (listener != null)
                    listener.onPageStart(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.log("url", url + "|pageFinished");
                // onPageFinish always receives an empty string rather than the finished URL.
                if (listener != null)
                    listener.onPageFinish("");
            }
        });
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    public void setmListener(TaskWebListener listener) {
        this.listener = listener;
    }

    public interface TaskWebListener {
        void onLoadStart();

        void onJsEvent(String event);

        void onPageStart(String url);

        void onPageFinish(String url);

        void onLoadError(String url);
    }
}
