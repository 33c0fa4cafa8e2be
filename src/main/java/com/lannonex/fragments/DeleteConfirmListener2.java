/*
 * Confirm-button handler of the delete dialog; it forwards the header-adjusted row index it was
 * built with to the fragment's deleteMessage and ignores which button fired.
 */
package com.lannonex.fragments;

import android.content.DialogInterface;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
	
	final UserCallHiMesLongClickListener parent;
	private final int position;

	DeleteConfirmListener2(UserCallHiMesLongClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.fragment.deleteMessage(position);
	}
}
