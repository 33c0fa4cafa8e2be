/*
 * Called when the delete button of the remove-session dialog is pressed. It hands the row index
 * captured when the dialog was built to UserCallListFragement.deleteSessions.
 */
package com.lannonex.fragments;

import android.content.DialogInterface;

class DeleteCallConfirmListener implements DialogInterface.OnClickListener {
	final UserCallListFragement fragment;
	private final int position;

	DeleteCallConfirmListener(UserCallListFragement fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.deleteSessions(position);
	}
}
