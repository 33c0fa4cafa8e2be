/*
 * Runs on the activity handler once loading reaches 100. It hides the progress overlay only if it
 * is still visible and gives it a 1500 ms fade from full alpha to 0.1. The final URL is stored in
 * extraParams either way.
 */
package com.lannonex.activity;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;

class WebViewProgressRunnable implements Runnable {

	final WebViewProgressClient parent;
	private final WebView webView;

	WebViewProgressRunnable(WebViewProgressClient parent, WebView view) {
		this.parent = parent;
		this.webView = view;
	}

	@Override
	public void run() {
		if (parent.activity.progressLayout.getVisibility() == View.VISIBLE) {
		    parent.activity.progressLayout.setVisibility(View.GONE);
		    Animation animation = new AlphaAnimation(1.0f, 0.1f);
		    animation.setDuration(1500);
		    parent.activity.progressLayout.setAnimation(animation);
		}
		parent.activity.extraParams = webView.getUrl();
	}
}
