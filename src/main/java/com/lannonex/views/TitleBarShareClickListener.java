/*
 * Click handler that forwards to rightListener.onMenuTwo, and does nothing while no right listener
 * is set.
 */
package com.lannonex.views;

import android.view.View;

class TitleBarShareClickListener implements View.OnClickListener {
	final TitleBar titleBar;

	TitleBarShareClickListener(TitleBar bar) {
		titleBar = bar;
	}

	public void onClick(View v) {
		if (titleBar.rightListener != null) {
			titleBar.rightListener.onMenuTwo();
		}
	}
}
