/*
 * Closes the owning MainDialog through hide() when clicked. Unlike the icon-button listeners, it
 * calls no MainDialogButtonListener method.
 */
package com.lannonex.views;

import android.view.View;

class CancelButtonClickListener implements
		android.view.View.OnClickListener {
	final MainDialog dialog;

	CancelButtonClickListener(MainDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.hide();
	}
}
