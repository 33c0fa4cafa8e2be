/*
 * Closes the ad screen after storing today's key from MopUtils under the ad URL in SettingsPrefs.
 */
package com.lannonex.activity;

import android.view.View;

import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

class ChaAdCloseListener implements View.OnClickListener {

	final ChaADActivity activity;

	ChaAdCloseListener(ChaADActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SettingsPrefs.setAdClickValue(activity, activity.adUrl, MopUtils.getTodayKey());
		activity.finish();
	}
}
