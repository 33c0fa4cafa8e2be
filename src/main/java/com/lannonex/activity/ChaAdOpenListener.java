/*
 * Opens the ad. It stores today's key under the ad URL, as the close button does, then shows that
 * URL in WebViewActivity through the "url" extra and closes the ad screen.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.view.View;

import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

class ChaAdOpenListener implements View.OnClickListener {

	final ChaADActivity activity;

	ChaAdOpenListener(ChaADActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SettingsPrefs.setAdClickValue(activity, activity.adUrl, MopUtils.getTodayKey());
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", activity.adUrl);
		activity.startActivity(intent);
		activity.finish();
	}
}
