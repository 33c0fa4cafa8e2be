/*
 * Shows one column's web page in a pager tab, with a pull-to-refresh spinner and a fallback panel
 * for errors or no network. The constructor inflates the layout and wires the listeners; the first
 * lazyLoad and any later swipe, reload or retry tap run onRefresh to load the column URL. Progress
 * events, page-finished and error callbacks stop the spinner, and an error swaps the web view for
 * the empty panel. Login and logout are pushed into the page as JSON through callH5Handler. The
 * host must forward onResume, onPause, onStop and onDestroy; onDestroy tears the inner web view
 * down for good.
 */
package com.lannonex.activity.module.home.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.common.bean.Column;
import com.lannonex.activity.utils.NetworkUtils;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.cyralin.uicore.downloadManager.Updater;
import com.lannonex.activity.utils.ToastUtils;
import com.cyralin.uicore.viewpage.BasePagerView;
import com.cyralin.uicore.webView.ProgressBarWebView;

import net.gaoxin.easttv.framework.log.AppLogger;
import net.gaoxin.easttv.framework.utils.TextUtil;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragmentH5View extends BasePagerView implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;
    private FrameLayout emptyView;
    private TextView contentText;
    private H5WebView webView;
    private Context context;
    private SwipeRefreshLayout refreshLayout;
    private Column column;
    /**
     * Starts true and is cleared after the first lazyLoad, so only the first call triggers a load;
     * later loads come from swipe, reload or the retry tap.
     */
    private boolean needLoad = true;
    private HomeFragment fragment;

    public HomeFragmentH5View(Activity activity, HomeFragment fragment, Column column){
        super(activity);
        this.context = activity;
        this.fragment = fragment;
        this.column = column;
        // Inflated with no parent, and initView must run after this because it looks up every
        // child view inside rootView.
        rootView = LayoutInflater.from(activity).inflate(R.layout.mop_layout_book_view,null);
        initView();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public String getTitle() {
        return column.getName();
    }

    @Override
    public void lazyLoad() {
        if (needLoad){
            onRefresh();
            needLoad = false;
        }
    }

    private void initView(){
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Color.rgb(218, 59, 56));

        emptyView = (FrameLayout) rootView.findViewById(R.id.fl_empty);
        contentText = (TextView) rootView.findViewById(R.id.tv_content);
        webView = (H5WebView) rootView.findViewById(R.id.m_webview);
        webView.setIntercept(true);
        webView.setProgressChangedListener(new ProgressBarWebView.ProgressListener() {
            @Override
            public void onProgressChanged2(int newProgress) {
                // The spinner stops at 80 percent instead of waiting for 100; for example, 79
                // keeps it spinning and 80 stops it. onPageFinished2 stops it again, which is
                // harmless because setRefreshing(false) is repeatable.
                if (newProgress >= 80) {
                    hideRefreshing();
                }
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(lp);
        webView.setListener(new H5WebView.H5Listener() {
            @Override
            public void onPageStarted2(String url) {

            }

            @Override
            public void onOpenUrl(String apkUrl) {
                downloadApk(apkUrl);
            }

            // On a load error the web view is hidden and the empty panel is shown; its text is
            // chosen from the network state at that moment.
            @Override
            public void onPageError(String failingUrl) {
                hideRefreshing();
                showEmptyState(true);
            }

            @Override
            public void onBack() {

            }

            @Override
            public void onPageFinished2(String url) {
                hideRefreshing();
            }

            // The page's login request is forwarded only if the app session is already logged in;
            // otherwise the callback does nothing.
            @Override
            public void onLogin() {
                if (UserSession.isLogin(context)){
                    notifyLogin();
                }
            }

            @Override
            public void onNightModeChanged(boolean isNightMode) {

            }

            @Override
            public void onComment(boolean b, String message) {

            }

            @Override
            public void onInput(String inputType) {

            }

        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap retries only when online and the column has a URL; otherwise the empty
                // panel stays as it is.
                if (NetworkUtils.isConnected() && !TextUtil.isEmpty(column.getUrl())) {
                    showEmptyState(false);
                    onRefresh();
                }
            }
        });
        refreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                // A pull becomes a refresh only when the inner web view is scrolled to the top
                // (scrollY of 0); any scroll offset lets the gesture scroll the page instead.
                return webView.getmWebView().getScrollY() > 0;
            }
        });
        // When the view is created offline, the empty panel appears at once with the no-network
        // text.
        if (!NetworkUtils.isConnected()) {
            showEmptyState(true);
        }
    }

    /**
     * 登录
     */
    public void notifyLogin(){
        // The message carries code, type and message, plus data, which holds the token, uid and
        // user name as a serialized JSON string rather than a nested object.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code","0");
            jsonObject.put("type","login");
            jsonObject.put("message","登录成功");
            JSONObject child = new JSONObject();
            child.put("token",UserSession.getToken());
            child.put("uid",UserSession.getUid());
            child.put("uname",UserSession.getUserName());
            jsonObject.put("data",child.toString());
            AppLogger.d("callJs data:"+jsonObject.toString());
            if (webView != null){
                webView.callH5Handler("callNative",jsonObject.toString());
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void destroyWebView(){
        if (webView != null && webView.getmWebView() != null){
            // The inner web view is detached from its parent, stopped, has JavaScript turned off
            // and its cache, history and children cleared, and is then destroyed; this must be the
            // last call made on it.
            ViewParent viewParent = webView.getmWebView().getParent();
            if (viewParent != null){
                ((ViewGroup)viewParent).removeView(webView.getmWebView());
            }
            webView.getmWebView().stopLoading();
            webView.getmWebView().getSettings().setJavaScriptEnabled(false);
            webView.getmWebView().clearCache(true);
            webView.getmWebView().clearHistory();
            webView.getmWebView().clearView();
            webView.getmWebView().removeAllViews();
            webView.getmWebView().destroy();
        }
    }

    private void showEmptyState(boolean needShow) {
        // The text is no_data when connected and no_network otherwise, and the empty panel and web
        // view always get opposite visibility.
        if (null != contentText) {
            contentText.setText(NetworkUtils.isConnected() ?
                    context.getResources().getString(R.string.no_data)
                    : context.getResources().getString(R.string.no_network));

            this.emptyView.setVisibility(needShow ? View.VISIBLE : View.GONE);
            this.webView.setVisibility(needShow ? View.GONE : View.VISIBLE);
        }
    }

    private void downloadApk(String apkUrl) {
        if (!StringUtils.isEmpty(apkUrl)) {
            try {
                ToastUtils.showToast(this.context, "App下载中，请稍后...");
                // A toast is shown first, then an Updater is built for the URL with a file name
                // made from the current time in milliseconds plus ".apk", so repeated downloads
                // get distinct names. Any exception is only printed, so the toast may still
                // appear.
                new Updater.Builder(fragment.getHostActivity())
                        .setDownloadUrl(apkUrl)
                        .setFileName(System.currentTimeMillis() + ".apk")
                        .setTitle("下载应用")
                        .build();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 退出登录
     */
    public void notifyExitLogin(){
        // Has the same shape as the login message, but the type is exitlogin and data carries only
        // the token.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code","0");
            jsonObject.put("type","exitlogin");
            jsonObject.put("message","退出登录");
            JSONObject child = new JSONObject();
            child.put("token",UserSession.getToken());
            jsonObject.put("data",child.toString());
            AppLogger.d("callJs data:"+jsonObject.toString());
            if (webView != null){
                webView.callH5Handler("callNative",jsonObject.toString());
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        if (webView != null && !StringUtils.isEmpty(column.getUrl())) {
            // The cache and history are cleared on every refresh, so the page is fetched again and
            // back navigation starts fresh.
            webView.getmWebView().clearCache(true);
            webView.getmWebView().clearHistory();
            String url = column.getUrl();
            // A single trailing '#' is stripped before building the URL; for example, "…/home#"
            // becomes "…/home". The isBookHome flag is then appended with '&', not '?'.
            if (url.endsWith("#")){
                url = url.substring(0,url.length()-1);
            }
            url = UrlUtils.buildUrl(url);
            webView.loadUrl2(url+"&isBookHome=1");
        }
    }

    private void hideRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void reload(){
        // A reload runs only while the inner web view still exists.
        if (webView != null && webView.getmWebView() != null){
            onRefresh();
        }
    }

    public void onResume() {
        if (webView != null && webView.getmWebView() != null) {
            webView.getmWebView().onResume();
        }
    }

    public void onPause() {
        if (webView != null && webView.getmWebView() != null) {
            webView.getmWebView().onPause();
        }
    }

    /**
     * Stopping just pauses the inner web view; there is no separate stop handling.
     */
    public void onStop() {
        onPause();
    }

    /**
     * All teardown goes through destroyWebView.
     */
    public void onDestroy() {
        destroyWebView();
    }
}
