/*
 * Tracks page loading in WebViewActivity. Each progress update stores the WebView's current URL in
 * extraParams. Below 100 the overlay shows the percentage; at 100 a WebViewProgressRunnable is
 * posted to the activity handler to hide it.
 */
package com.lannonex.activity;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.lannonex.config.ApiConstants;
import com.lannonex.views.JsDialogChromeClient;

class WebViewProgressClient extends JsDialogChromeClient {

	final WebViewActivity activity;

	WebViewProgressClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
      public void onProgressChanged(WebView view, int progress) {
          // A null view skips the URL update, but the progress display still changes.
          if (view != null) {
              activity.extraParams = view.getUrl();
              if (activity.extraParams != null
                      && ApiConstants.loaded) {
                  Log.i("+_+", activity.extraParams);
              }
          }
          if (progress < 100) {
              activity.progressLayout.setVisibility(View.VISIBLE);
              activity.progressText.setText("  已经加载"
                      + progress + "%");
          } else if (progress >= 100) {
              activity.handler.post(new WebViewProgressRunnable(this, view));
          }
      }
  }
