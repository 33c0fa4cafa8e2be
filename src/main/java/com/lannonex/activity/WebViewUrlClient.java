/*
 * Routes every link the WebView opens. Because shouldOverrideUrlLoading always returns true, the
 * WebView never navigates by itself. APK links get a confirm dialog, tel: links open the dialer,
 * schemes containing taobao go to an outside app, and anything else loads back into the same view.
 */
package com.lannonex.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewUrlClient extends WebViewClient {

    final WebViewActivity activity;

	WebViewUrlClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);

        // Checked before the scheme, so an http link ending in ".apk" gets the prompt instead of
        // loading.
        if(url.endsWith(".apk")){
            new AlertDialog.Builder(activity.context)
                    .setTitle("提示")
                    .setMessage("有文件下载，是否下载？")
                    .setPositiveButton("确定", new ApkDownloadClickListener(this, url))
                    .setNegativeButton("取消", new CancelClickListener(this))
                    .show();
        } else if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            activity.startActivity(intent);
        }else if (uri.getScheme().contains("taobao")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                // If no app handles the taobao intent, it is pinned to the stock Android browser
                // activity; a second failure is only logged.
                intent.setClassName("com.android.browser",  
                        "com.android.browser.BrowserActivity");
                try {
                    activity.startActivity(intent);
                } catch (Exception e2) {
                    e.printStackTrace();
                }
            }
        } else {
            view.loadUrl(url);
        }
        return true;
    }
}
