/*
 * Shows one web page picked by a serialized TabItem from the launching Intent, under a title bar
 * whose share button and colours are also set from Intent extras. initData reads the extras and,
 * only when a TabItem is present, calls loadWebView. loadWebView builds a fresh
 * ProgressBarWebView, wires two page-to-native channels (a JavaScript interface and a "callNative"
 * message handler) into the HomePresenter, and loads the tab's URL tagged with "&isActiveHome=1".
 * Link clicks go to the WebView, to a dialog-confirmed APK download, or to other apps through
 * ACTION_VIEW. The URL tag marks the start page so back navigation knows when to leave, and
 * permission callbacks reach the Updater once a download has created it.
 */
package com.lannonex.activity.module.home.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.AppConstants;
import com.lannonex.activity.common.base.BaseActivity;
import com.lannonex.activity.common.bean.TabItem;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.module.home.presenter.HomePresenter;
import com.lannonex.activity.module.taskCenter.bridge.JsBridge;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.LogUtils;
import com.lannonex.activity.utils.NetworkUtils;
import com.cyralin.uicore.downloadManager.Updater;
import com.lannonex.activity.utils.ToastUtils;
import com.cyralin.uicore.webView.ProgressBarWebView;
import com.cyralin.uicore.webView.WVJBWebView;

import java.util.List;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;
import net.gaoxin.easttv.framework.log.AppLogger;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.StringUtils;

import pub.devrel.easypermissions.EasyPermissions;

@PresenterBinding(presenter = HomePresenter.class)
public class WebActiveActivity extends BaseActivity<HomePresenter> implements EasyPermissions.PermissionCallbacks {

    LinearLayout rootLayout;
    LinearLayout titleBar;
    ImageView backIcon;
    TextView backText;
    RelativeLayout backLayout;
    RelativeLayout optionsLayout;
    TextView titleText;
    /**
     * Created anew on each loadWebView call and placed in webViewContainer; it stays null when the
     * Intent carried no TabItem.
     */
    ProgressBarWebView webView;
    private FrameLayout webViewContainer;

    /**
     * Source of the title text and start URL, read from the "tab_item" extra; null when the extra
     * is missing.
     */
    TabItem tabItem;
    private boolean canShare = true;         //是否可以分享
    private boolean titleBgRed = false;      //金币赚取title是否是红色背景
    /**
     * Set to this activity in initViews so the anonymous listeners, the bridge and the download
     * dialog can reach it.
     */
    private Activity activity;

    /**
     * Time in milliseconds of the last back press that stepped back in the page history; a second
     * such press within 2000 ms also closes the activity.
     */
    private long lastBackPressTime = 0;  // 上次点击系统返回键时间 防止2秒内连续点击了2次返回 则关闭当前页面。

    public TabItem getTabItem() {
        return tabItem;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setImmersiveStatusBar(this, 0, findViewById(R.id.title_bar));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mop_activity_web_active;
    }

    @Override
    protected void initViews() {
        // Must be set before initData runs loadWebView, which passes it to the new WebView and the
        // bridge.
        activity = this;
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        titleBar = (LinearLayout) findViewById(R.id.title_bar);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        backText = (TextView) findViewById(R.id.tv_back);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        optionsLayout = (RelativeLayout) findViewById(R.id.rl_options);
        titleText = (TextView) findViewById(R.id.tv_title);
        webViewContainer = (FrameLayout) findViewById(R.id.fl_webview);
    }

    @Override
    protected void initData() {
        // Extras are read only when the Intent carries some; otherwise canShare stays true,
        // titleBgRed stays false and tabItem stays null.
        if (!CollectionUtils.isEmpty(getIntent().getExtras())) {
            tabItem = (TabItem) getIntent().getSerializableExtra("tab_item");
            canShare = getIntent().getBooleanExtra("is_can_share", true);
            titleBgRed = getIntent().getBooleanExtra("is_title_bg_red", false);
        }
        // With no TabItem, no page is loaded and webView is never created.
        if (!CollectionUtils.isEmpty(tabItem)) {
            titleText.setText(tabItem.getToTitle());
            loadWebView();
        }

        // INVISIBLE rather than GONE keeps the share button's space in the title bar.
        optionsLayout.setVisibility(canShare ? View.VISIBLE : View.INVISIBLE);

        if (titleBgRed) {//设置金币赚取样式
            rootLayout.setBackgroundColor(getResources().getColor(R.color.mop_coin_titlebar_bg));
            titleBar.setBackgroundColor(getResources().getColor(R.color.mop_coin_titlebar_bg));
            backIcon.setImageResource(R.drawable.icon_toolbar_back_w);
            backText.setTextColor(getResources().getColor(R.color.white));
            titleText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void initListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        optionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().share();
            }
        });
    }

    private void loadWebView() {
        // The container is emptied before the new view is added, so repeated loads never stack two
        // WebViews.
        webView = new ProgressBarWebView(activity);
        webViewContainer.removeAllViews();
        webViewContainer.addView(webView);
        // 和js交互定义
        JsBridge bridge = new JsBridge(activity, webView
                .getmWebView(), new JsBridge.JsBridgeCallback() {
            @Override
            public void onResult(String adId) {
                getPresenter().onJsResult(adId);
            }

            @Override
            public void onFinish() {

            }
        });
        // Exposes the bridge to page scripts as "JSToNative"; ad ids it reports go to the
        // presenter's onJsResult, and its onFinish does nothing.
        webView.getmWebView().addJavascriptInterface(bridge, "JSToNative");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("url", url);
                boolean ret = true;
                if (StringUtils.isEmpty(url) || UrlUtils.isHttpUrl(url) || activity == null || url.startsWith("opyks9qa")) {

                    if (url.endsWith(".apk") || url.contains("openinstall")) {
                        downloadApk("下载应用", url);
                    } else {
                        ret = super.shouldOverrideUrlLoading(view, url);
                    }

                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return ret;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed main-frame load swaps in the error page; errors on images, scripts
                // and other sub-resources are ignored.
                if (request.isForMainFrame()) {
                    view.loadUrl(AppConstants.ERROR_PAGE_URL);
                }
            }
        });
        //注册前端h5调用native的消息通信
        webView.registerHandler("callNative", new WVJBWebView.MessageHandler() {
            @Override
            public void handle(Object o, WVJBWebView.ResponseCallback responseCallback) {
                AppLogger.d("handlerName:callNative:recvice h5 data:" + o.toString());
                //处理h5消息，并回调h5
                getPresenter().handleH5Data(o.toString());
                responseCallback.onResult(o);
            }
        });

        // The "&isActiveHome=1" marker is what onBackPressed looks for to recognise the start
        // page; the same URL is also kept as the reload target.
        String url = UrlUtils.appendCommonParams(tabItem.getToUrl()) + "&isActiveHome=1";
        //加载网页
        webView.loadUrl2(url);
        //设置刷新的地址
        webView.setReloadUrl(url);
    }

    /**
     * 调用h5注册的处理器，向h5发送消息
     */
    public void callH5Handler(final String handlerName, String data) {
        // Requires loadWebView to have run, since it uses webView; the page's reply is only
        // logged.
        webView.callHandler(handlerName, data, new WVJBWebView.ResponseCallback<Object>() {
            @Override
            public void onResult(Object o) {
                AppLogger.d("handlerName:" + handlerName + ":h5 response：" + o.toString());
            }
        });
    }

    @Override
    public void onDestroy() {
        // The inner WebView is detached from its parent before it is stopped, stripped of
        // JavaScript, cleared and destroyed; super.onDestroy runs last.
        if (webView != null && webView.getmWebView() != null) {
            ViewParent parent = webView.getmWebView().getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView.getmWebView());
            }
            webView.getmWebView().stopLoading();
            webView.getmWebView().getSettings().setJavaScriptEnabled(false);
            webView.getmWebView().clearCache(true);
            webView.getmWebView().clearHistory();
            webView.getmWebView().clearView();
            webView.getmWebView().removeAllViews();
            webView.getmWebView().destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When there is page history and the current URL is not the start page, one page is
        // popped. For example, a press at t=0 goes back and records 0; a press at t=1500 goes back
        // and also closes. A press at t=3000 instead only goes back and records the new time. The
        // start page, an empty URL or no history closes the activity at once.
        long currentTime = System.currentTimeMillis();
        String url = webView.getmWebView().getUrl();
        if (webView.getmWebView().canGoBack() && !StringUtils.isEmpty(url) && !url.contains("&isActiveHome=1")) {
            webView.getmWebView().goBack();
            if (currentTime - lastBackPressTime <= 2000) {
                super.onBackPressed();
            } else {
                lastBackPressTime = System.currentTimeMillis();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // updater is created only when the user confirms a download, so permission results
        // arriving before that are dropped; the two EasyPermissions callbacks below follow the
        // same rule.
        if (updater != null) {
            updater.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (updater != null) {
            updater.onPermissionsGranted(requestCode, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (updater != null) {
            updater.onPermissionsDenied(requestCode, perms);
        }
    }

    //下载文件
    private Updater updater;

    /**
     * Returns quietly on an empty url or a null activity, and shows a toast without a dialog when
     * there is no network. An empty title falls back to "应用", and the message changes when not on
     * WiFi. The dialog cannot be dismissed by tapping outside it, so the user must choose.
     */
    private void downloadApk(String title, String url) {
        if (StringUtils.isEmpty(url) || activity == null) {
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtils.showToast(activity, "网络异常，请检查网络后重试！");
            return;
        }
        if (StringUtils.isEmpty(title)) {
            title = "应用";
        }
        String content = "即将下载第三方应用，是否继续？";
        if (!NetworkUtils.isWifiConnected()) {
            content = "当前为非WiFi环境，是否继续下载第三方应用?";
        }
        // A copy is needed because title may be reassigned above, and the listener below needs a
        // variable that is never reassigned.
        String finalTitle = title;
        new AlertDialog.Builder(activity)
                .setMessage(content)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The file name is the current millisecond count plus ".apk", so each
                        // download gets a new name; a build failure is printed and the dialog
                        // still closes.
                        try {
                            updater = new Updater.Builder(activity)
                                    .setDownloadUrl(url)
                                    .setFileName(System.currentTimeMillis() + ".apk")
                                    .setTitle(finalTitle)
                                    .build();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }
}
