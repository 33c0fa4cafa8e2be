/*
 * Dialog click listener bound to a MySettingFragement whose onClick takes no action, so the click
 * has no effect beyond the dialog's own handling.
 */
package com.lannonex.fragments;

import android.content.DialogInterface;

class MySettingNoopListener implements DialogInterface.OnClickListener {
	final MySettingFragement fragment;

	MySettingNoopListener(MySettingFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
