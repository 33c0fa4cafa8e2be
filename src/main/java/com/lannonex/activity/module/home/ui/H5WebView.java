/*
 * Wraps a progress-bar web view so that page navigation, load errors and messages from page
 * scripts become calls on one H5Listener set by the host. Every constructor runs init after its
 * super call. init exposes a JsBridge object to page scripts as native, installs a WebViewClient
 * that routes each URL to an outside app, a detail activity, this view or the listener, and
 * registers a callNative handler whose JSON text goes through dispatchMessage. The listener and
 * the intercept flag are read at event time, so they can be set after construction, and with no
 * listener set every event is dropped.
 */
package com.lannonex.activity.module.home.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannonex.activity.common.AppConstants;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.module.taskCenter.bridge.JsBridge;
import com.lannonex.activity.utils.LogUtils;
import com.cyralin.uicore.webView.ProgressBarWebView;
import com.cyralin.uicore.webView.WVJBWebView;

import net.gaoxin.easttv.framework.log.AppLogger;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class H5WebView extends ProgressBarWebView {

    /**
     * When true, web URLs without isBookHome open in H5DetailActivity instead of loading in this
     * view. It is false until setIntercept changes it.
     */
    private boolean intercept = false;

    /**
     * Receives every page event and may be null; each callback checks it before use, so a view
     * without a listener still loads pages.
     */
    private H5Listener listener;

    public H5WebView(Context context) {
        super(context);
        init(context);
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public H5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public H5WebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public H5WebView(Context context, boolean debug) {
        super(context, debug);
        init(context);
    }


    /**
     * Wires the bridge, the client and the message handler onto the inner web view from
     * getmWebView. It runs once per constructor, so each instance gets exactly one set.
     */
    private void init(final Context context) {
        // js注入到内部 native是注入的变量名。
        final JsBridge jsBridge = new JsBridge(getmWebView(), new JsBridge.JsBridgeCallback() {
            // Marks the user data as stale before forwarding, so the app fetches the user again
            // after the page has asked to go back.
            @Override
            public void onBack() {
                //通知App重新需要获取用户信息
                UserSession.setNeedRefreshUser(true);
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
        // The object becomes visible to page scripts from the next load onward, so it is added
        // here before any URL is loaded.
        getmWebView().addJavascriptInterface(jsBridge, "native");
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Starts as true, so an empty URL, or one starting with either of the two fixed
                // prefixes, is swallowed and nothing loads.
                boolean result = true;
                LogUtils.log("url",url);
                if (!StringUtils.isEmpty(url) && !url.startsWith("opyks9qa") && !url.startsWith("opdawkc6")) {
                    // Non-web schemes are handed to the system as a browsable VIEW intent.
                    // Clearing the component and selector leaves the match to action, category and
                    // data. Any failure, such as no app for the scheme, is logged and the URL
                    // still counts as handled.
                    if (!UrlUtils.isWebUrl(url) && context != null) { //系统内其他
                        try {
                            Intent _intent = new Intent();
                            _intent.setAction("android.intent.action.VIEW");
                            _intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            Uri content_url = Uri.parse(url);
                            _intent.setData(content_url);
                            _intent.setComponent(null);
                            _intent.setSelector(null);
                            // The context need not be an Activity, and starting an activity from
                            // any other context needs NEW_TASK.
                            _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(_intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else if (!url.endsWith(".apk") && !url.contains("openinstall")) {
                        // && binds tighter than ||, so this opens the detail activity for every
                        // payment page, or for any other URL only when intercept is on and
                        // isBookHome is absent. With intercept false, a URL holding /payment.html
                        // still leaves, while one without it loads here.
                        if (url.contains("/payment.html") || !url.contains("isBookHome") && intercept) {

                            try {
                                Intent _intent = new Intent(context, H5DetailActivity.class);
                                _intent.putExtra("url", url);
                                _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(_intent);
                                // Returning here skips the default handling below. If the start
                                // throws, the URL falls through and loads in this view instead.
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // The base client returns false, so the web view loads the URL itself.
                        result = super.shouldOverrideUrlLoading(view, url);
                    } else {
                        //下载本项目后跳转
                        boolean hasApp = launchAppIfInstalled(context);
                        if(!hasApp) {
                            if (listener != null) {
                                listener.onOpenUrl(url);
                            }
                        }
                    }
                }
                return result;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtils.log("url",failingUrl + "|pageError");
                // Loading the error page replaces the failed one, while the listener still gets
                // the original failing URL.
                view.loadUrl(AppConstants.ERROR_PAGE_URL);
                if (listener != null) {
                    listener.onPageError(failingUrl);
                }

            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

                //覆盖，屏蔽默认处理方式，http error报错
                LogUtils.log("url","httpError");
                // Only main-frame HTTP errors reach the listener, always with an empty URL, and
                // unlike onReceivedError no error page is loaded. Sub-resource errors are only
                // logged.
                if (listener != null && request.isForMainFrame()) {
                    listener.onPageError("");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (listener != null) {
                    listener.onPageStarted2(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.log("url",url + "|pageFinished");
                if (listener != null) {
                    // The listener always receives an empty string here, not the finished URL.
                    listener.onPageFinished2("");
                }
                //注入阅读滑动的最小距离
                injectTouchSlop(context);
            }
        });


        addHandler("callNative", new WVJBWebView.MessageHandler() {
            @Override
            public void handle(Object data, WVJBWebView.ResponseCallback jsCallback) {

                AppLogger.debug("handlerName:callNative:recvice h5 data:"+data.toString());

                //通知Java层处理相应逻辑
                dispatchMessage(data.toString());

                // The same payload is echoed back to the page callback after the listener has
                // acted on it.
                jsCallback.onResult(data);
            }
        });
    }

    /**
     * 注入阅读滑动的最小距离
     */
    private void injectTouchSlop(Context context) {
        // Sends the device's scaled touch slop in pixels, quoted as a string, to the page function
        // initTouchSlop.
        ViewConfiguration vc = ViewConfiguration.get(context);
        int touchSlop = vc.getScaledTouchSlop();
        getmWebView().loadUrl("javascript:"+"initTouchSlop"+"('"+touchSlop+"')");
    }

    /**
     * Registers the handler unchanged. It adds nothing to registerHandler beyond a public name.
     */
    public void addHandler(String handlerName, WVJBWebView.MessageHandler handler){
        registerHandler(handlerName, handler);
    }

    /**
     * Sends params to a page handler. The reply decides whether the page reloads.
     */
    public void callH5Handler(final String handlerName, String params){

        callHandler(handlerName, params, new WVJBWebView.ResponseCallback<Object>() {
            @Override
            public void onResult(Object data) {

                AppLogger.debug("handlerName:"+handlerName+":h5 response："+data.toString());
                //解析返回数据
                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    // Any reply whose type is not comment reloads the page. A reply that is not
                    // JSON or has no type field reloads through the catch block below.
                    if(!StringUtils.equals(jsonObject.getString("type"),"comment")){
                        getmWebView().reload();
                    }
                } catch (Exception e) {
                    getmWebView().reload();
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Expects a JSON object with a string type. login, back, input, comment and changeNightMode
     * map to listener calls, and any other type is ignored. A missing key throws JSONException,
     * which is logged and drops the whole message. For input and changeNightMode, the nested
     * data.type is read before the listener check, so a missing data object drops the message even
     * with no listener set.
     */
    public void dispatchMessage(String webMessage) {
        if (!StringUtils.isEmpty(webMessage)) {
            try {
                JSONObject jsonObject = new JSONObject(webMessage);
                String type = jsonObject.getString("type");
                if (StringUtils.equals(type, "login")) {
                    if (listener != null) {
                        listener.onLogin();
                    }
                } else if (StringUtils.equals(type, "back")) {
                    if (listener != null) {
                        listener.onBack();
                    }
                } else if (StringUtils.equals(type, "input")) {
                    String inputType = "";
                    inputType = jsonObject.getJSONObject("data").getString("type");
                    if (listener != null) {
                        listener.onInput(inputType);
                    }
                } else if (StringUtils.equals(type, "comment")) {
                    if (listener != null) {
                        boolean result = false;
                        String code = jsonObject.getString("code");
                        // Only the string code "0" counts as success; for example, code "1" with
                        // message "x" gives onComment(false, "x").
                        if (StringUtils.equals(code, "0")) {
                            result = true;
                        }
                        String msg = jsonObject.getString("message");
                        listener.onComment(result, msg);
                    }
                } else if(StringUtils.equals(type, "changeNightMode")){
                    String changeNightModeType = jsonObject.getJSONObject("data").getString("type");
                    if(listener != null){
                        // A data.type of "1" turns night mode on. Anything else, including text
                        // that toInt turns into 0, turns it off.
                        listener.onNightModeChanged(NumberUtils.toInt(changeNightModeType) == 1?true:false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 已安装时直接跳转打开App，返回是否已安装
     */
    private boolean launchAppIfInstalled(Context context) {
        // Returns true whenever the package is reported installed, even when no launch intent
        // exists and nothing starts. Any exception yields false, so the caller then passes the URL
        // to the listener.
        try {
            boolean installed = UrlUtils.isAppInstalled(context, "com.cyralin.mopnovel");
            if (installed) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.cyralin.mopnovel");
                if(intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    public void setListener(H5Listener listener) {
        this.listener = listener;
    }

    /**
     * The host implements these callbacks. onPageFinished2 always gets an empty string, and
     * onPageError gets an empty string for HTTP errors.
     */
    interface H5Listener {
        void onBack();

        void onOpenUrl(String url);

        void onNightModeChanged(boolean isNightMode);

        void onComment(boolean b, String message);

        void onLogin();

        void onPageStarted2(String url);

        void onPageFinished2(String url);

        void onPageError(String url);

        void onInput(String inputType);

    }
}
