/*
 * Shows an ad's landing page in a full-screen web view with a back button, a title and a share
 * button. initData reads the Post and an optional VastAd from the intent, appends the ad's dstlink
 * to the page URL and loads it with an isAdsHome=1 marker. It relies on the title view and web
 * view that initViews creates. initViews also sends non-web links to other apps, and its download
 * listener either launches an installed app or starts a download through AdDownloadManager. When a
 * VastAd is present, its show, click and close events go to AdEventManager. onBackPressed moves
 * back through page history until the marked landing page is reached.
 */
package com.lannonex.activity.module.ads.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.AppConstants;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.common.base.BaseActivity;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Ads;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.dialog.ShareDialog;
import com.lannonex.activity.module.douyinvideo.ad.bean.VastAd;
import com.lannonex.activity.module.douyinvideo.ad.manager.AdDownloadManager;
import com.lannonex.activity.module.douyinvideo.ad.manager.AdEventManager;
import com.lannonex.activity.module.home.ui.CustomLinearLayout;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.LogUtils;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.ShareConfig;
import com.lannonex.activity.utils.shareutil.ShareHelper.ShareCallback;
import com.lannonex.activity.utils.shareutil.ShareUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.cyralin.uicore.webView.ProgressBarWebView;

import net.gaoxin.easttv.framework.log.AppLogger;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class AdsH5Activity extends BaseActivity {

    RelativeLayout backLayout;
    RelativeLayout optionsLayout;
    TextView titleView;
    private CustomLinearLayout adLayout;
    ProgressBarWebView webView;
    private FrameLayout webContainer;

    /**
     * Set from the "post_info" extra. Its title and HTML URL feed the page title, the loaded page
     * and the shared link.
     */
    Post post;

    /**
     * Set only when the intent carries "vast_ad". Its presence turns on event reporting and the
     * install-or-launch branch in AdsDownloadListener.
     */
    VastAd vastAd;

    /**
     * The post URL without the isAdsHome marker, written by loadUrl and again by shareByType, and
     * read by shareListener for the share statistic.
     */
    private String url;

    ShareCallback shareListener = new ShareCallback() {
        @Override
        public void onSuccess() {
            // A successful share records the shared URL before the toast is shown.
            StatisticsUtils.statShare(url, "", "");
            ToastUtils.show(AdsH5Activity.this, "分享成功");
        }

        @Override
        public void onError(Exception e) {

            ToastUtils.show(AdsH5Activity.this, "分享失败");
        }

        @Override
        public void onCancel() {

            ToastUtils.show(AdsH5Activity.this, "分享取消");
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.mop_activity_ads_h5;
    }

    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setImmersiveStatusBar(this, 0, findViewById(R.id.title_bar));
    }

    @Override
    protected void initViews() {
        backLayout = findViewById(R.id.rl_back);
        optionsLayout = findViewById(R.id.rl_options);
        optionsLayout.setVisibility(View.VISIBLE);
        titleView = findViewById(R.id.tv_title);
        adLayout = findViewById(R.id.cll_ad);
        webContainer = findViewById(R.id.fl_webview);
        // The web view is built in code and put into fl_webview. removeAllViews clears that
        // container first, so only this instance is shown.
        webView = new ProgressBarWebView(this);
        // Downloads started from the page go to AdsDownloadListener instead of the web view's
        // default handling.
        webView.getmWebView().setDownloadListener(new AdsDownloadListener());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs that UrlUtils.isWebUrl accepts keep the default loading. Any other URL,
                // such as an app scheme, is handed to the system as a browsable VIEW intent.
                if (!StringUtils.isEmpty(url) && UrlUtils.isWebUrl(url)) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // With component and selector cleared, the intent resolves only through
                        // its action, data and browsable category.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }

            // On Android 6.0 and later this overload also runs for failed subresources, so only a
            // failed main-frame request replaces the whole page with ERROR_URL.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request != null && request.isForMainFrame()) {
                    view.loadUrl(AppConstants.ERROR_URL);
                }
            }

        });
        webContainer.removeAllViews();
        webContainer.addView(webView);

        optionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog hides copy-link and collect. The chosen item's extra is a Type whose
                // id picks the channel in handleShare.
                new ShareDialog().setCopyLinkVisible(false)
                        .setCollectVisible(false)
                        .setOnItemClickListener(new ActionListener() {
                            @Override
                            public void onAction(int action, Object target, Object extra) {
                                handleShare((Type) extra);
                            }
                        }).show(getSupportFragmentManager());
            }
        });
    }

    /**
     * 处理点击事件
     */
    private void handleShare(Type type) {
        // NumberUtils.toInt yields 0 when the id is not a number. An id that matches none of the
        // five channels falls to default, and nothing is shared.
        switch (NumberUtils.toInt(type.getId())) {
            case ShareUtils.QQ:
                shareByType(ShareUtils.QQ);
                break;
            case ShareUtils.QZONE:
                shareByType(ShareUtils.QZONE);
                break;
            case ShareUtils.WEIXIN:
                shareByType(ShareUtils.WEIXIN);
                break;
            case ShareUtils.WEIXIN_CIRCLE:
                shareByType(ShareUtils.WEIXIN_CIRCLE);
                break;
            case ShareUtils.WEIBO:
                shareByType(ShareUtils.WEIBO);
                break;
            default:
                break;
        }
    }

    /**
     * 根据类型分享
     */
    private void shareByType(int type) {
        // The post title serves as both title and summary. The link carries the dstlink parameter
        // added in initData but not the isAdsHome marker.
        String title = post.getTitle();
        String abstracts = post.getTitle();
        url = post.getHtmlUrl();

        LogUtils.d("packll", "url = " + url);

        ShareUtils.share(this, type, title, abstracts, url,
                ShareConfig.getInstance().getShareLogo(), shareListener);

    }

    @Override
    protected void initData() {
        // Post and VastAd are read only when the intent has a non-empty extras bundle.
        if (!CollectionUtils.isEmpty(getIntent().getExtras())) {
            post = getIntent().getParcelableExtra("post_info");
            if (getIntent().hasExtra("vast_ad")) {
                // 抖音广告
                vastAd = (VastAd) getIntent().getSerializableExtra("vast_ad");
            }
        }

        // Without a post, no title is set and nothing is loaded, but the VastAd show event is
        // still reported below.
        if (!CollectionUtils.isEmpty(post)) {

            Ads ads = post.getAds();
            // The dstlink is appended before loadUrl reads the URL, so both the loaded page and
            // later shares use the extended URL.
            if (ads != null && ads.getDstlink() != null) {
                // 把dstlink拼接到链接上
                post.setHtmlUrl(UrlUtils.appendUrlParam(post.getHtmlUrl(), ads.getDstlink()));
            }

            titleView.setText(post.getTitle());

            loadUrl();
        }

        if (vastAd != null) {
            // 广告展示上报
            AdEventManager.getInstance().trackEvent("detail_show", vastAd);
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
    }

    private void loadUrl() {
        url = post.getHtmlUrl();
        AppLogger.d("url:" + url);
        // The marker lets onBackPressed recognise the landing page. It is appended with "&" when
        // a query exists, so a URL ending in ?id=3 becomes ?id=3&isAdsHome=1, and with "?" otherwise.
        String realUrl = url + (url.contains("?") ? "&" : "?") + "isAdsHome=1";
        webView.loadUrl2(realUrl);
        // The reload URL also carries the marker, so a reload returns to a page that onBackPressed
        // treats as the landing page.
        webView.setReloadUrl(realUrl);
    }



    @Override
    public void onDestroy() {
        // The view is detached from its parent before loading stops, JavaScript is disabled,
        // history is cleared and the view is destroyed. Nulling the field makes a later onDestroy
        // skip this block.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.getmWebView().stopLoading();
            webView.getmWebView().getSettings().setJavaScriptEnabled(false);
            webView.getmWebView().clearHistory();
            webView.getmWebView().clearView();
            webView.getmWebView().removeAllViews();
            webView.getmWebView().destroy();
            webView = null;
        }

        // The close event is reported once, and clearing vastAd keeps it from being reported
        // again.
        if (vastAd != null) {
            AdEventManager.getInstance().trackEvent("detail_close", vastAd);
            vastAd = null;
        }

        super.onDestroy();
    }

    /**
     * Time of the last back press that stepped back in page history without closing the activity;
     * it is compared against a 2000 ms window.
     */
    private long lastBackTime = 0;
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        String webUrl = webView.getmWebView().getUrl();
        // The activity steps back in the page only while history exists and the current URL lacks
        // the marker; otherwise it closes. For example, a press at t=0 goes back and records 0. At
        // t=1500 a press goes back and also closes, since 1500 ≤ 2000. At t=2500 a press only goes
        // back and records 2500.
        if (webView.getmWebView().canGoBack() && !StringUtils.isEmpty(webUrl) && !webUrl.contains("isAdsHome=1")) {
            webView.getmWebView().goBack();
            if (currentTime - lastBackTime <= 2000) {
                super.onBackPressed();
            } else {
                lastBackTime = System.currentTimeMillis();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 广告下载监听
     */
    private class AdsDownloadListener implements DownloadListener{
        @Override
        @TargetApi(11)
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (vastAd != null) {
                // 抖音广告：记录点击坐标
                float[] location = adLayout.getLocation();
                if (location != null) {
                    vastAd.setDownX((int) location[0]);
                    vastAd.setDownY((int) location[1]);
                    vastAd.setUpX((int) location[2]);
                    vastAd.setUpY((int) location[3]);
                    if (location[0] > 0) {
                        // 上报广告点击事件
                        AdEventManager.getInstance().trackEvent("detail_click", vastAd);
                    }
                }

                String packageName = vastAd.getPackagename();
                // An installed package is launched instead of downloaded. A null launch intent or
                // a failed start ends in the empty catch, so nothing visible happens.
                if (!TextUtils.isEmpty(packageName) && UrlUtils.isPackageInstalled(AdsH5Activity.this, packageName)) {
                    try {
                        Intent intent = AdsH5Activity.this.getPackageManager().getLaunchIntentForPackage(packageName);
                        AdsH5Activity.this.startActivity(intent);
                    } catch (Exception e) {

                    }
                } else {
                    String downloadUrl = vastAd.getDownloadurl();
                    // The ad's own download URL wins; the link the page offered is used only when
                    // that is empty.
                    String realUrl = !TextUtils.isEmpty(downloadUrl) ? downloadUrl : url;
                    AdDownloadManager.getInstance().startDownload(AdsH5Activity.this, "", realUrl, vastAd);
                }
            } else {
                // 非抖音广告，直接下载
                AdDownloadManager.getInstance().startDownload(AdsH5Activity.this, "", url,null);
            }
        }
    }
}
