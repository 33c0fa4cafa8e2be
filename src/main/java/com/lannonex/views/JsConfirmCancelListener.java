/*
 * Button handler that settles a pending JavaScript dialog by cancelling its JsResult, so a page's
 * confirm() call gets false.
 */
package com.lannonex.views;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {
	private final JsResult jsResult;

	JsConfirmCancelListener(JsResult jsResult) {
		this.jsResult = jsResult;
	}

	public void onClick(DialogInterface dialog, int which) {
		jsResult.cancel();
	}
}
