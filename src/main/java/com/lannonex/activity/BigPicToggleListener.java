/*
 * Forwards each click to BigPicViewActivity.togglePicInfo and holds no state of its own.
 */
package com.lannonex.activity;

import android.view.View;

class BigPicToggleListener implements View.OnClickListener {

	final BigPicViewActivity activity;

	BigPicToggleListener(BigPicViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.togglePicInfo();
	}
}
