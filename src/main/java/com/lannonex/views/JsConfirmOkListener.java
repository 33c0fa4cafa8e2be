/*
 * Button handler that confirms the pending JsResult, so the page's JavaScript confirm() call
 * returns true.
 */
package com.lannonex.views;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {
	private final JsResult jsResult;

	JsConfirmOkListener(JsResult jsResult) {
		this.jsResult = jsResult;
	}

	public void onClick(DialogInterface dialog, int which) {
		jsResult.confirm();
	}
}
