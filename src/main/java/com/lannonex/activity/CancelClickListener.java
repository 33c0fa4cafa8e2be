/*
 * Negative button of the APK download prompt. It does nothing, so AlertDialog's own dismissal
 * closes the prompt.
 */
package com.lannonex.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

	final WebViewUrlClient parent;

	CancelClickListener(WebViewUrlClient parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
