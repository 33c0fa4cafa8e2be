/*
 * Click handler that forwards to rightListener.onMenuThree, and does nothing while no right
 * listener is set.
 */
package com.lannonex.views;

import android.view.View;

class TitleBarSearchClickListener implements View.OnClickListener {
	final TitleBar titleBar;

	TitleBarSearchClickListener(TitleBar bar) {
		titleBar = bar;
	}

	public void onClick(View v) {
		if (titleBar.rightListener != null) {
			titleBar.rightListener.onMenuThree();
		}
	}
}
