/*
 * Swallows every key event on the confirm dialog, so Back and other keys do nothing there.
 */
package com.lannonex.views;

import android.content.DialogInterface;
import android.view.KeyEvent;

class JsConfirmKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		return true;
	}
}
