/*
 * Vertical layout that stacks a horizontal ProgressBar above a WVJBWebView and drives the bar from
 * page-load progress. initView reads the optional XML attributes, builds both children and
 * installs a WebChromeClient that updates the bar and reports progress to an optional
 * ProgressListener. It also removes some JavaScript interfaces on older API levels and exposes a
 * NativeBridge whose reload request reloads the stored reloadUrl. The remaining public methods
 * hand URLs, clients and JS handlers straight to the web view.
 */
package com.cyralin.uicore.webView;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cyralin.uicore.R;

public class ProgressBarWebView extends LinearLayout {

    private ProgressListener progressListener;
    private WVJBWebView webView;
    private ProgressBar progressBar;

    /**
     * Pixel height passed directly to the bar's LayoutParams.
     */
    private int progressBarHeight = 6;

    private int progressBarDrawableId = R.drawable.uicw_webview_progress_bar_states;

    private boolean showProgressBar = true;

    /**
     * While empty, reload requests from the page through the bridge do nothing.
     */
    private String reloadUrl = "";

    public ProgressBarWebView(Context context) {
        super(context);
        initView(context, null);
    }

    public ProgressBarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ProgressBarWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressBarWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    public ProgressBarWebView(Context context, boolean showProgressBar) {
        super(context);
        // Set before initView; with null attributes initView leaves this value as it is.
        this.showProgressBar = showProgressBar;
        initView(context,null);
    }

    public ProgressBarWebView(Context context,boolean showProgressBar, int progressBarHeight) {
        super(context);
        this.showProgressBar = showProgressBar;
        // Both values survive initView because no attributes are passed to it.
        this.progressBarHeight = progressBarHeight;
        initView(context,null);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);

        //获得属性
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProgressBarWebView);
            try {
                // With XML attributes, each field is overwritten by the attribute or its default
                // (6, true, the states drawable), so values set before initView do not carry over.
                progressBarHeight = array.getInteger(R.styleable.ProgressBarWebView_progressBarHight,6);
                showProgressBar = array.getBoolean(R.styleable.ProgressBarWebView_isShowProgressBar,true);
                progressBarDrawableId = array.getResourceId(R.styleable.ProgressBarWebView_progressBarDrawableId,R.drawable.uicw_webview_progress_bar_states);
                array.recycle();
            } catch (Exception e) {
                // The exception is only printed; fields not yet read keep their earlier values.
                e.printStackTrace();
            }
        }


        // Each constructor calls initView once, so both fields are null here and new views are
        // created.
        if (progressBar == null) {
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        }
        progressBar.setVisibility(showProgressBar ? View.VISIBLE : View.GONE);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressBarHeight));
        // An invalid drawable id makes getDrawable throw Resources.NotFoundException.
        Drawable drawable = context.getResources().getDrawable(progressBarDrawableId);
        progressBar.setProgressDrawable(drawable);
        // Added first, so in vertical order the bar sits above the web view.
        addView(progressBar);

        if (webView == null) {
            webView = new WVJBWebView(context);
        }
        // Fully transparent, so the background behind the web view shows through.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Fills the space below the bar.
        addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        removeUnsafeJavascriptInterfaces(webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The listener receives every value, including 100, before the bar is changed.
                if (progressListener != null) {
                    progressListener.onProgressChanged2(newProgress);
                }
                // At 100 the bar hides. A later load, for example at 10, shows it again only if
                // showProgressBar is true. Below 100 setProgress runs even while the bar is
                // hidden.
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() == GONE && showProgressBar) {
                        progressBar.setVisibility(VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });

        // reloadUrl is read when onReload fires, so a later setReloadUrl takes effect without
        // rebuilding the bridge.
        NativeBridge nativeBridge = new NativeBridge(context, new NativeBridge.ReloadListener() {
            @Override
            public void onReload() {
                if (!TextUtils.isEmpty(reloadUrl)) {
                    webView.loadUrl(reloadUrl);
                }
            }
        });
        // Page scripts reach this object under the name toNative.
        webView.addJavascriptInterface(nativeBridge, "toNative");
    }

    /**
     * 设置加载进度监听
     */
    public void setProgressChangedListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * 获得进度条控件
     */
    public ProgressBar getmProgressBar() {
        return progressBar;
    }

    /**
     * 获得WebView控件
     */
    public WVJBWebView getmWebView() {
        return webView;
    }

    /**
     * 加载网页url
     */
    public void loadUrl2(String url) {
        // Does not change reloadUrl; call setReloadUrl separately for bridge reloads.
        webView.loadUrl(url);
    }

    /**
     * 设置一个WebViewClient来进行一些回调
     */
    public void setWebViewClient(WebViewClient webViewclient) {
        webView.setWebViewClient(webViewclient);
    }

    /**
     * 设置WebChromeClient, 这个用来控制页面比如JavaScript的警告信息
     */
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        // Replaces the client installed in initView, so the bar and ProgressListener stop
        // receiving progress.
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * 设置重新加载的地址
     */
    public void setReloadUrl(String reloadUrl) {
        this.reloadUrl = reloadUrl;
    }

    /**
     * 给JS注册一个处理方法，handler为空时不注册
     */
    public void registerHandler(String handlerName, WVJBWebView.MessageHandler handler) {
        // A null handler is ignored without any error.
        if (handler != null) {
            webView.registerHandler(handlerName, handler);
        }
    }

    /**
     * 调用JS中名为handlerName的处理方法并传入data，handler为空时不调用
     */
    public void callHandler(String handlerName, Object data, WVJBWebView.ResponseCallback<Object> handler) {
        // With a null callback the JS handler is not called at all.
        if (handler != null) {
            webView.callHandler(handlerName, data, handler);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static final void removeUnsafeJavascriptInterfaces(final WebView webView) {
        try {
            // Runs only for API 11 through 16, since JELLY_BEAN_MR1 is excluded; other versions
            // leave the interfaces untouched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            }
        } catch (Throwable tr) {
            // Any failure is printed and swallowed, so construction continues.
            tr.printStackTrace();
        }
    }

    /**
     * Receives the raw 0 to 100 progress value before the built-in bar reacts.
     */
    public interface ProgressListener {
        void onProgressChanged2(int progress);
    }
}
