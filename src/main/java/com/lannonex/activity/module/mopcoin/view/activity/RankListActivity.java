/*
 * Shows a ranking web page in a TaskH5Webview under a red toolbar with a fixed title, a back icon
 * and a rules label. initData loads a fixed URL with a home marker appended, and onBackPressed
 * uses that marker to choose between stepping back in web history and leaving. Page callbacks and
 * a progress listener show and hide a loading icon, and the rules label lazily creates a
 * RuleDialog that back presses dismiss first. onDestroy dismisses the dialog, unregisters from the
 * base class's event bus and destroys the inner web view.
 */
package com.lannonex.activity.module.mopcoin.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseActivity;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.module.mopcoin.view.dialog.RuleDialog;
import com.lannonex.activity.module.taskCenter.view.widget.TaskH5Webview;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.StatisticsUtils;
import com.cyralin.uicore.webView.ProgressBarWebView;

import org.apache.commons.lang3.StringUtils;

public class RankListActivity extends BaseActivity {
    private TaskH5Webview webView;
    private ImageView loadingIcon;
    private ImageView backIcon;
    private TextView titleText;
    private TextView rightText;
    /**
     * Created on first use and then reused; it is set back to null only through dismissRuleDialog
     * in onDestroy.
     */
    private RuleDialog ruleDialog;

    /**
     * Time of the last back press that went back in web history without leaving; starting at 0
     * means the first such press never leaves.
     */
    private long lastBackTime = 0l;
    @Override
    protected int getLayoutId() {
        return R.layout.mop_activity_rank_list;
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
        titleText.setText("收入排行");
        rightText.setText("规则");
        titleText.setTextColor(activity.getResources().getColor(R.color.white));
        rightText.setTextColor(activity.getResources().getColor(R.color.white));
    }

    @Override
    protected void initData() {
        // The marker lets onBackPressed recognise the entry page; the same URL is kept for the
        // widget's reload.
        String url = UrlUtils.buildUrl("https://m.site.example/app/rank.html") + "&isRankListHome=1";
        webView.loadUrl2(url);
        webView.setReloadUrl(url);
    }

    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankListActivity.this.onBackPressed();
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is logged under event id 2000 before the dialog opens.
                StatisticsUtils.onEvent("2000", "排行榜H5的顶部", "规则");
                showRuleDialog();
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
                // Hides the loading icon once progress reaches 85, before onPageFinish arrives, so
                // it does not linger while the last resources load. Example: 84 keeps it visible,
                // 85 hides it.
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

    private void showRuleDialog() {
        if(ruleDialog == null) {
            ruleDialog = new RuleDialog(activity, R.style.MyDialogStyle);
        }
        // The isShowing check keeps repeated taps from calling show() on a dialog that is already
        // open.
        if(!ruleDialog.isShowing()) {
            ruleDialog.show();
        }
    }

    private void dismissRuleDialog(){
        if(ruleDialog != null){
            ruleDialog.dismiss();
            // Cleared so that a later showRuleDialog would build a fresh dialog instead of reusing
            // a dismissed one.
            ruleDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // An open dialog takes the back press on its own; the page and the activity are untouched
        // until a later press.
        if(ruleDialog != null && ruleDialog.isShowing()){
            ruleDialog.dismiss();
        }else{
            long currentTime = System.currentTimeMillis();
            String url=webView.getmWebView().getUrl();
            // Leaves on no history, an empty URL, or a page still carrying the rank-home marker;
            // otherwise it goes back and also leaves if the last press that stayed was at most
            // 2,000 ms earlier.
            if (!webView.getmWebView().canGoBack() || StringUtils.isEmpty(url) || url.contains("&isRankListHome=1")) {
                super.onBackPressed();
            } else {
                webView.getmWebView().goBack();
                // a second back press within two seconds leaves the page
                if (currentTime - lastBackTime <= 2000) {
                    super.onBackPressed();
                    return;
                }
                lastBackTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    protected void onDestroy() {
        dismissRuleDialog();
        // Unregistering only when registered keeps this call valid even if this activity was never
        // registered on the bus.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        if (webView != null && webView.getmWebView() != null) {
            ViewParent parent = webView.getmWebView().getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView.getmWebView());
            }
            webView.getmWebView().stopLoading();
            webView.getmWebView().getSettings().setJavaScriptEnabled(false);
            // clearCache(true) drops disk-cached files as well as the in-memory cache.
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
