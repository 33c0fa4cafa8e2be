package com.lannonex.views;

import android.view.View;

class ThirdButtonClickListener implements
		android.view.View.OnClickListener {
	final MainDialog dialog;

	ThirdButtonClickListener(MainDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Hides before notifying, so the callback sees isShowing() false.
		dialog.hide();
		if (dialog.callback != null) {
			dialog.callback.onThirdButtonClick();
		}
	}
}
