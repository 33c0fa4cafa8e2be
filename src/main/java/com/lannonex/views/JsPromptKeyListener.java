/*
 * Swallows every key event on the prompt dialog, so Back cannot dismiss it.
 */
package com.lannonex.views;

import android.content.DialogInterface;
import android.view.KeyEvent;

class JsPromptKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {

		return true;
	}
}
