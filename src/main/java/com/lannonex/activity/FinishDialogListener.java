/*
 * Dialog button handler that only closes the post detail activity, whichever button triggered it.
 */
package com.lannonex.activity;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
	final PostDetailActivity activity;

	FinishDialogListener(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
