/*
 * Forwards a click on the big-picture viewer's save button to BigPicViewActivity.saveToFavorite(),
 * ignoring which view was clicked.
 */
package com.lannonex.activity;

import android.view.View;

/**
 * The big-picture viewer's save button: keeps the current picture in the favourite pictures.
 */
class DownloadClickListener implements View.OnClickListener {
	final BigPicViewActivity activity;

	DownloadClickListener(BigPicViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveToFavorite();
	}
}
