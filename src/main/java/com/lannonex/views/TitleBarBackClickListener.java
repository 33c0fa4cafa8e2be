/*
 * Click handler that calls leftListener.onLeftAction if it is set, otherwise
 * rightListener.onMenuFive, and does nothing if neither is set.
 */
package com.lannonex.views;

import android.view.View;

class TitleBarBackClickListener implements View.OnClickListener {
	final TitleBar titleBar;

	TitleBarBackClickListener(TitleBar bar) {
		titleBar = bar;
	}

	public void onClick(View v) {
		if (titleBar.leftListener != null) {
			titleBar.leftListener.onLeftAction();
		} else if (titleBar.rightListener != null) {
			titleBar.rightListener.onMenuFive();
		}
	}
}
