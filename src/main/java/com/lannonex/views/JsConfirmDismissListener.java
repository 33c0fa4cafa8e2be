/*
 * Cancels the pending JsResult when the dialog is cancelled without a button press, so the result
 * is not left pending.
 */
package com.lannonex.views;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmDismissListener implements DialogInterface.OnCancelListener {
	private final JsResult jsResult;

	JsConfirmDismissListener(JsResult jsResult) {
		this.jsResult = jsResult;
	}

	public void onCancel(DialogInterface dialog) {
		jsResult.cancel();
	}
}
