/*
 * Button handler that cancels the pending JsPromptResult, so the page's prompt() call returns
 * null, as it would for a dismissed prompt.
 */
package com.lannonex.views;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptCancelListener implements DialogInterface.OnClickListener {
	private final JsPromptResult promptResult;

	JsPromptCancelListener(final JsPromptResult result) {
		promptResult = result;
	}

	public void onClick(DialogInterface dialog, int which) {
		promptResult.cancel();
	}
}
