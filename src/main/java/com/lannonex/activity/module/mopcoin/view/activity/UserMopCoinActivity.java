/*
 * Shows the user's coin page in a TaskH5Webview under a red toolbar with a back icon and a ranking
 * label. initData asks the presenter to load data, then opens a fixed URL with a home marker
 * appended, which onBackPressed checks to decide between stepping back in web history and leaving.
 * Page callbacks and a progress listener toggle a loading icon, and onResume reloads the page
 * whenever the activity comes back to the foreground. On destruction it posts a user-info event on
 * the default EventBus, unregisters from the base class's bus and destroys the inner web view.
 */
package com.lannonex.activity.module.mopcoin.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseActivity;
import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.module.mopcoin.presenter.UserMopCoinPresenter;
import com.lannonex.activity.module.taskCenter.helper.ContentNavigator;
import com.lannonex.activity.module.taskCenter.view.widget.TaskH5Webview;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.StatisticsUtils;
import com.cyralin.uicore.webView.ProgressBarWebView;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

@PresenterBinding(presenter = UserMopCoinPresenter.class)
public class UserMopCoinActivity extends BaseActivity<UserMopCoinPresenter> {
    private TaskH5Webview webView;
    private ImageView loadingIcon;
    private ImageView backIcon;
    private TextView titleText;
    private TextView rightText;

    /**
     * Time of the last back press that went back in web history without leaving; starting at 0
     * means the first such press never leaves.
     */
    private long lastBackTime = 0l;
    @Override
    protected int getLayoutId() {
        return R.layout.mop_activity_mop_coin;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setImmersiveStatusBar(this, 0, findViewById(R.id.app_bar_layout));
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.app_bar_layout).setBackgroundColor(activity.getResources().getColor(R.color.mop_coin_titlebar_bg));
        webView = findViewById(R.id.coin_webview);
        loadingIcon = findViewById(R.id.iv_loading);
        backIcon = findViewById(R.id.iv_toolbar_left);
        titleText = findViewById(R.id.tv_toolbar_title);
        rightText = findViewById(R.id.tv_toolbar_right);

        backIcon.setImageResource(R.drawable.icon_toolbar_back_w);
        backIcon.setVisibility(View.VISIBLE);
        titleText.setText("我的猫币");
        rightText.setText("排行榜");
        titleText.setTextColor(activity.getResources().getColor(R.color.white));
        rightText.setTextColor(activity.getResources().getColor(R.color.white));
    }

    @Override
    protected void initData() {
        // The presenter loads its data first; the page load below does not wait for it.
        getPresenter().loadData();
        // The marker lets onBackPressed recognise the entry page; the same URL is kept for the
        // widget's reload.
        String url = UrlUtils.buildUrl("https://m.site.example/app/coin.html") + "&isMopCoinHome=1";
        webView.loadUrl2(url);
        webView.setReloadUrl(url);
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserMopCoinActivity.this.onBackPressed();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless a user session is logged in; only then is the tap logged
                // under event id 1900 and ContentNavigator opened.
                if(UserSession.isLogin()) {
                    StatisticsUtils.onEvent("1900", "我的猫币H5的顶部", "排行榜");
                    ContentNavigator.open(activity);
                }
            }
        });

        webView.setmListener(new TaskH5Webview.TaskWebListener() {
            @Override
            public void onJsEvent(String s) {
            }

            @Override
            public void onLoadStart() {
                // Closes the activity whenever the widget reports a load start through this
                // callback.
                finish();
            }

            @Override
            public void onPageStart(String s) {
                showLoading();
            }

            @Override
            public void onLoadError(String s) {
                hideLoading();
            }

            @Override
            public void onPageFinish(String s) {
                hideLoading();
            }
        });
        webView.setProgressChangedListener(new ProgressBarWebView.ProgressListener(){
            @Override
            public void onProgressChanged2(int i) {
                // Hides the loading icon once progress reaches 85, without waiting for
                // onPageFinish; 84 keeps it visible.
                if(i>=85){
                    hideLoading();
                }
            }
        });
    }

    protected void showLoading(){
        loadingIcon.setVisibility(View.VISIBLE);
    }

    protected void hideLoading(){
        loadingIcon.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume while the widget field is set, so the page shows fresh data after
        // returning from another screen such as the ranking page.
        if(null!=webView){
            webView.getmWebView().reload();
        }
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        String url=webView.getmWebView().getUrl();
        // Leaves on no history, an empty URL, or a page still carrying the coin-home marker;
        // otherwise it goes back and also leaves if the last press that stayed was at most 2,000
        // ms earlier.
        if (!webView.getmWebView().canGoBack() || StringUtils.isEmpty(url) || url.contains("&isMopCoinHome=1")) {
            super.onBackPressed();
        } else {
            webView.getmWebView().goBack();
            // a second back press within two seconds leaves the page
            if (currentTime - lastBackTime <= 2000) {
                super.onBackPressed();
                return;
            }
            // This is recorded only when the press stayed, so the window counts from the last
            // press that went back without leaving.
            lastBackTime = System.currentTimeMillis();
        }
    }

    private void postUserInfoChanged(){
        EventMessage eventMessage = EventMessage.obtain();
        eventMessage.type = EventEnum.CHANGE_USRINFO;
        EventBus.getDefault().post(eventMessage);
    }

    @Override
    protected void onDestroy() {
        // The user-info event is posted before teardown, so subscribers hear of it each time this
        // screen is destroyed.
        postUserInfoChanged();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        // The inner WebView is detached from its parent first, then stopped, stripped of
        // JavaScript, history, cache and children, and finally destroyed.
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
        // The field is cleared after destroy so this activity no longer holds the destroyed
        // widget.
        webView = null;
        super.onDestroy();
    }
}
