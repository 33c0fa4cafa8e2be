/*
 * Click handler that prefers rightListener.onMenuOne and falls back to leftListener.onRightAction,
 * doing nothing if neither listener is set.
 */
package com.lannonex.views;

import android.view.View;

class TitleBarHomeClickListener implements View.OnClickListener {
	final TitleBar titleBar;

	TitleBarHomeClickListener(TitleBar bar) {
		titleBar = bar;
	}

	public void onClick(View v) {
		if (titleBar.rightListener != null) {
			titleBar.rightListener.onMenuOne();
		} else if (titleBar.leftListener != null) {
			titleBar.leftListener.onRightAction();
		}
	}
}
