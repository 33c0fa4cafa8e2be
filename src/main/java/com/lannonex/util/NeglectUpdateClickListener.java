/*
 * Stores the update version name currently saved in preferences as the ignored version, so
 * isNeglectedVersion then matches it.
 */
package com.lannonex.util;

import android.app.Activity;
import android.content.DialogInterface;

class NeglectUpdateClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	NeglectUpdateClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SettingsPrefs.setNeglectVerUpdate(activity, SettingsPrefs.getVerName(activity));
	}
}
