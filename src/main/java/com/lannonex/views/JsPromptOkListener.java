/*
 * Confirms the pending prompt with the EditText's contents as they are at click time. The page's
 * prompt() call therefore returns whatever the user typed, possibly an empty string, instead of
 * the value shown when the dialog opened.
 */
package com.lannonex.views;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

class JsPromptOkListener implements DialogInterface.OnClickListener {
	private final JsPromptResult promptResult;
	private final EditText      editText;
	JsPromptOkListener(final JsPromptResult result, final EditText edit) {
		promptResult = result;
		editText = edit;
	}
	public void onClick(DialogInterface dialog, int which) {
		promptResult.confirm(editText.getText().toString());
	}
}
