/*
 * Hosts a web page described by a TabItem passed in the intent, framing a TaskH5Webview with a
 * title bar and handling back presses against the page's history. initData reads the intent flags,
 * applies share visibility and the optional red theme, then loads the item's URL with a home
 * marker appended. onBackPressed uses that marker to tell the entry page from pages reached inside
 * it. On destruction the activity posts user-info and page-refresh events on the default EventBus
 * and tears down the inner web view, while runJs and reloadIfNeeded let other code drive the page.
 */
package com.lannonex.activity.module.mopcoin.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseActivity;
import com.lannonex.activity.common.bean.TabItem;
import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.module.mopcoin.presenter.MbPayPresenter;
import com.lannonex.activity.module.taskCenter.helper.JsInvoker;
import com.lannonex.activity.module.taskCenter.view.widget.TaskH5Webview;
import com.lannonex.activity.utils.BarUtils;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

@PresenterBinding(presenter = MbPayPresenter.class)
public class MbPayActivity extends BaseActivity<MbPayPresenter> {
    private LinearLayout rootLayout;
    private LinearLayout titleBar;
    private ImageView backIcon;
    private TextView backText;
    private RelativeLayout backLayout;
    private RelativeLayout optionsLayout;
    private TextView titleText;
    private TaskH5Webview webView;

    /**
     * These defaults apply when the intent carries no extras: options area shown, plain title bar,
     * and reloadIfNeeded does nothing.
     */
    private boolean canShare = true;
    private boolean titleBgRed = false;
    private boolean needRefresh = false;
    /**
     * Set only from the "tab_item" extra; while it stays empty, no title is set and no page is
     * loaded.
     */
    private TabItem tabItem;

    /**
     * Time of the last back press that stepped web history back without leaving. It starts at 0,
     * so the first such press is always far more than two seconds after it.
     */
    private long lastBackTime = 0l;
    @Override
    protected int getLayoutId() {
        return R.layout.mop_activity_mb_pay;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setImmersiveStatusBar(this, 0, findViewById(R.id.title_bar));
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    protected void initViews() {
        rootLayout = (LinearLayout) findView(R.id.ll_root);
        titleBar = (LinearLayout) findView(R.id.title_bar);
        backIcon = (ImageView) findView(R.id.iv_back);
        backText = (TextView) findView(R.id.tv_back);
        backLayout = (RelativeLayout) findView(R.id.rl_back);
        optionsLayout = (RelativeLayout) findView(R.id.rl_options);
        titleText = (TextView) findView(R.id.tv_title);
        webView = (TaskH5Webview) findView(R.id.mWebView);
    }

    @Override
    protected void initData() {
        // The presenter loads its data before the intent is read; nothing below waits on its
        // result.
        getPresenter().loadData();
        if(!CollectionUtils.isEmpty(getIntent().getExtras())) {
            tabItem = (TabItem) getIntent().getSerializableExtra("tab_item");
            canShare = getIntent().getBooleanExtra("is_can_share", true);
            titleBgRed = getIntent().getBooleanExtra("is_title_bg_red", false);
            needRefresh = getIntent().getBooleanExtra("is_need_refresh", false);
        }
        // INVISIBLE rather than GONE keeps the options area's space in the title bar when sharing
        // is off.
        optionsLayout.setVisibility(canShare ? View.VISIBLE : View.INVISIBLE);
        // The red theme recolours root and title bar together and switches the back icon and both
        // texts to white so they stay readable on it.
        if(titleBgRed) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.mop_coin_titlebar_bg));
            titleBar.setBackgroundColor(getResources().getColor(R.color.mop_coin_titlebar_bg));
            backIcon.setImageResource(R.drawable.icon_toolbar_back_w);
            backText.setTextColor(getResources().getColor(R.color.white));
            titleText.setTextColor(getResources().getColor(R.color.white));
        }
        if(!CollectionUtils.isEmpty(tabItem)) {
            titleText.setText(tabItem.getToTitle());
            // The marker is appended after buildUrl so onBackPressed can recognise the entry page
            // by finding it in the current URL; the same string is kept as the widget's reload
            // URL.
            String url = UrlUtils.buildUrl(tabItem.getToUrl()) + "&isMbPayHome=1";
            webView.loadUrl2(url);
            webView.setReloadUrl(url);
        }
    }

    @Override
    protected void initListeners() {
        webView.setmListener(new TaskH5Webview.TaskWebListener() {
            @Override
            public void onJsEvent(String s) {
            }

            @Override
            public void onLoadStart() {
               // Closes the activity whenever the web widget reports a load start through this
               // callback.
               finish();
            }

            @Override
            public void onPageStart(String s) {
            }

            @Override
            public void onLoadError(String s) {

            }

            @Override
            public void onPageFinish(String s) {
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        optionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Both events are posted before any teardown, so subscribers hear of a possible user-info
        // change and a page refresh each time this screen is destroyed.
        postUserInfoChanged();
        postRefreshPage();
        if (webView != null && webView.getmWebView() != null) {
            // The inner WebView is detached from its parent before it is stopped and destroyed, so
            // destroy() acts on a view no longer in the layout.
            ViewParent parent = webView.getmWebView().getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView.getmWebView());
            }
            webView.getmWebView().stopLoading();
            webView.getmWebView().getSettings().setJavaScriptEnabled(false);
            webView.getmWebView().clearHistory();
            webView.getmWebView().clearView();
            webView.getmWebView().removeAllViews();
            webView.getmWebView().destroy();
        }
        super.onDestroy();
    }

    private void postUserInfoChanged(){
        EventMessage eventMessage = EventMessage.obtain();
        eventMessage.type = EventEnum.CHANGE_USRINFO;
        EventBus.getDefault().post(eventMessage);
    }

    private void postRefreshPage(){
        EventMessage eventMessage = EventMessage.obtain();
        eventMessage.type = EventEnum.REFRESH_PAGE;
        EventBus.getDefault().post(eventMessage);
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        String currentUrl=webView.getmWebView().getUrl();
        // The screen is left when there is no history, the URL is empty, or the current page still
        // carries the home marker. Example: a first in-page press at 10,000 ms compares with 0 and
        // only goes back; a second at 11,500 ms is 1,500 ms later, within 2,000, so it goes back
        // and also leaves.
        if (!webView.getmWebView().canGoBack() || StringUtils.isEmpty(currentUrl) || currentUrl.contains("&isMbPayHome=1")) {
            super.onBackPressed();
        } else {
            webView.getmWebView().goBack();
            // a second back press within two seconds leaves the page
            if (currentTime - lastBackTime <= 2000) {
                super.onBackPressed();
                return;
            }
            // This is recorded only when the press stayed, so the two-second window counts from
            // the last press that went back without leaving.
            lastBackTime = System.currentTimeMillis();
        }
    }
    public void runJs(String jsName) {
        if (webView != null) {
            // When the widget field is null this does nothing; otherwise JsInvoker runs the named
            // script on the inner WebView.
            JsInvoker.invoke(webView.getmWebView(), jsName);
        }
    }

    public void reloadIfNeeded(){
        // Reloads only when the intent set is_need_refresh, so callers may invoke this at any time
        // without forcing a reload.
        if(null!=webView && needRefresh){
            webView.getmWebView().reload();
        }
    }
}
