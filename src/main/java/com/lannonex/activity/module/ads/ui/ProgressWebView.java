/*
 * A WebView draws its own horizontal progress bar, 8 pixels high, as a child view and keeps it
 * pinned to the top of the visible area while the content scrolls. The chrome client hides the bar
 * at 100 and otherwise shows it and sets its progress. The web client hands URLs that are empty or
 * fail CommonUtils.isWebUrl to the system as ACTION_VIEW intents. The constructor also turns on
 * JavaScript, automatic windows, wide viewport, overview mode, DOM storage and database storage.
 */
package com.lannonex.activity.module.ads.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.lannonex.activity.R;
import com.lannonex.activity.common.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import org.apache.commons.lang3.StringUtils;

public class ProgressWebView extends WebView {

    private ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // AbsoluteLayout params give the bar full width, a height of 8 and position (0,0).
        // onScrollChanged later moves its x and y.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, 8, 0, 0));
        progressBar.setProgressDrawable(context.getResources().getDrawable(
                R.drawable.mop_webview_progress_bar_states));
        addView(progressBar);
        setWebViewClient(new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (StringUtils.isEmpty(url) || !CommonUtils.isWebUrl(url)) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that is not
                        // an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                        // Returning true stops the WebView from loading the URL itself. If the
                        // intent can't be started, the exception is printed and the URL falls
                        // through to default handling.
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
        setWebChromeClient(new ProgressChromeClient());
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setDatabaseEnabled(true);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) progressBar
                .getLayoutParams();
        // Moving the bar to the new scroll offsets (l, t) keeps it at the top-left of what is
        // visible, so it doesn't scroll away with the content.
        layoutParams.x = l;
        layoutParams.y = t;
        progressBar.setLayoutParams(layoutParams);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                // The bar is made visible again for a load that starts after an earlier one
                // finished at 100.
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
