/*
 * Shows a web page in a WebView, with url and title taken from the launching intent. Without a
 * title, the URL gets ApiConstants.token and any stored "_mc" cookie value appended, and the
 * toolbar shows "特约". Views and listeners are set up only when the resulting URL is non-empty.
 * justDownload is set for the caller's flag or for a download-path URL, and WebViewProgressClient
 * and WebViewUrlClient are built with this activity.
 */
package com.lannonex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.lannonex.config.ApiConstants;
import com.lannonex.util.StringUtils;

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class WebViewActivity extends BaseFragmentActivity {

    protected static final String TAG = "WebViewActivity";

    private String url = "";

    private String title;

    private WebView webView;

    TextView progressText;
    LinearLayout progressLayout;
    String extraParams = "";

    boolean justDownload = false;

    Handler handler = new WebViewCloseHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // The cast assumes the extra was stored as a String; any other CharSequence type throws
        // ClassCastException.
        url = (String) getIntent().getCharSequenceExtra("url");
        title = getIntent().getStringExtra("title");
        if (StringUtils.isEmpty(title)) {
            // Appending with "&" expects the URL to already carry a query string. For example,
            // "…/page?id=5" becomes "…/page?id=5&" followed by the token.
            url = url + "&" + ApiConstants.token;
            AsyncHttpClient client = new MopAsyncHttpClient();
            PersistentCookieStore cookieStore = new PersistentCookieStore(this);
            // setCookieStore places the persistent store in the client's HttpContext under
            // "http.cookie-store", which is read back just below.
            client.setCookieStore(cookieStore);
            CookieStore storedCookies = (CookieStore) client.getHttpContext()
                    .getAttribute("http.cookie-store");
            if (storedCookies != null) {
                List<Cookie> cookies = storedCookies.getCookies();
                // Every cookie named "_mc" appends its value, so duplicate cookies add the
                // mcFromApp parameter more than once.
                for (Cookie cookie : cookies) {
                    if ("_mc".equals(cookie
                            .getName())) {
                        url += "&mcFromApp=" + cookie.getValue();
                    }
                }
            }
        }

        if (!StringUtils.isEmpty(url)) {
            justDownload = getIntent().getBooleanExtra("justDownload", false);
            // A URL containing the app download path forces justDownload even when the intent left
            // it false.
            if (justDownload || url.contains("/api/client/app/download.htm")) {
                justDownload = true;
            }
            initViews();
            initListeners();
        }
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar, StringUtils.isEmpty(title) ? "特约" : title, true);
        progressText = (TextView) findViewById(R.id.tv_webview_progress);
        progressLayout = (LinearLayout) findViewById(R.id.ll_webview_progress);

        webView = (WebView) findViewById(R.id.wv_webview);
        // JavaScript and DOM storage are enabled for the page's scripts. The wide viewport with
        // overview mode scales pages laid out for a wider screen to fit the device width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl(url);
    }

    private void initListeners() {
        webView.setWebChromeClient(new WebViewProgressClient(this));
        webView.setWebViewClient(new WebViewUrlClient(this));
    }
}
