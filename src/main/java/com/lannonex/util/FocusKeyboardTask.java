/*
 * Shows the soft keyboard for one view when run; MopUtils.focusAndShowInput posts it after
 * requesting focus.
 */
package com.lannonex.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lannonex.manager.Session;

class FocusKeyboardTask implements Runnable {
	private final View view;

	FocusKeyboardTask(View view) {
		this.view = view;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) Session.getInstance()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}
}
