/*
 * On click, starts the upgrade service on the calling thread through UpgradeServiceStarter,
 * passing the version code and name stored by setUpdateInfo, the URL given at construction, and no
 * follow-up callback.
 */
package com.lannonex.util;

import android.app.Activity;
import android.content.DialogInterface;

class UpgradeClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final String downloadUrl;

	UpgradeClickListener(Activity activity, String downloadUrl) {
		this.activity = activity;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new UpgradeServiceStarter(activity, SettingsPrefs.getVerCode(activity), SettingsPrefs.getVerName(activity), downloadUrl, null).run();
	}
}
