package com.lannonex.fragments;

import android.content.DialogInterface;

/**
 * Dialog click listener that calls SettingFragement.logout() for its button, ignoring which button
 * was pressed.
 */
class SettingOkListener implements DialogInterface.OnClickListener {
	final SettingFragement fragment;

	SettingOkListener(SettingFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.fragment.logout();
	}
}
