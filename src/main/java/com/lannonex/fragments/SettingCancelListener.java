/*
 * Dialog click listener bound to a SettingFragement whose onClick takes no action.
 */
package com.lannonex.fragments;

import android.content.DialogInterface;

class SettingCancelListener implements DialogInterface.OnClickListener {
	final SettingFragement fragment;

	SettingCancelListener(SettingFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
