/*
 * A Runnable that starts AppUpgradeService with the version code, version name and download URL as
 * intent extras, then runs an optional callback.
 */
package com.lannonex.util;

import android.content.Context;
import android.content.Intent;

import com.lannonex.activity.AppUpgradeService;

public class UpgradeServiceStarter implements Runnable {
	private Context context;
	private int versionCode;
	private String versionName;
	private String downloadUrl;
	private Runnable callback;

	public UpgradeServiceStarter(Context context, int versionCode, String versionName, String downloadUrl, Runnable callback) {
		this.context = context;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.downloadUrl = downloadUrl;
		this.callback = callback;
	}

	@Override
	public void run() {
		// Extras are keyed by these literal names, so the service must read them under the same
		// keys.
		Intent service = new Intent(context, AppUpgradeService.class);
		service.putExtra("versionCode", versionCode);
		service.putExtra("versionName", versionName);
		service.putExtra("downloadUrl", downloadUrl);
		context.startService(service);
		// startService returns without waiting for the service, so the callback runs right after
		// the request is made, not after any download.
		if (callback != null) {
			callback.run();
		}
	}
}
