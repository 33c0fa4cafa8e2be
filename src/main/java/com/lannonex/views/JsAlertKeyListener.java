/*
 * Consumes every key event sent to the dialog, so Back and other keys neither close it nor act on
 * it.
 */
package com.lannonex.views;

import android.content.DialogInterface;
import android.view.KeyEvent;

class JsAlertKeyListener implements DialogInterface.OnKeyListener {
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		return true; // 拦截该事件
	}
}
