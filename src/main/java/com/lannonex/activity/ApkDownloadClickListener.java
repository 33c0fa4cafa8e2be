/*
 * Confirms the APK download prompt shown by WebViewUrlClient. It passes only HTTP(S) links to
 * MopUtils for download, then closes the web screen when justDownload is set, whether or not the
 * link was passed on.
 */
package com.lannonex.activity;

import android.content.DialogInterface;

import com.lannonex.util.MopUtils;

class ApkDownloadClickListener implements DialogInterface.OnClickListener {

	final WebViewUrlClient parent;
	private final String url;

	ApkDownloadClickListener(WebViewUrlClient parent, String s) {
		this.parent = parent;
		this.url = s;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        if(url.contains("http://") || url.contains("https://")){
        	MopUtils.downloadOrOpenUrl(parent.activity, url, "应用下载");
        }
        if (parent.activity.justDownload) {
        	parent.activity.finish();
        }
    }
}
