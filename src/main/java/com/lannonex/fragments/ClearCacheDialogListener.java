/*
 * Listens for a dialog button press and starts a ClearCacheThread, so the cache clearing runs on a
 * new thread rather than the one delivering the click.
 */
package com.lannonex.fragments;

import android.content.DialogInterface;

class ClearCacheDialogListener implements DialogInterface.OnClickListener {
	final SettingFragement fragment;

	ClearCacheDialogListener(SettingFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new ClearCacheThread(this).start();
	}
}
