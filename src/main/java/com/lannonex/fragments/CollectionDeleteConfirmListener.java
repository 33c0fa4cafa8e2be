/*
 * Runs when the confirm button of the remove-favorite dialog is pressed and passes the row index
 * captured when the dialog was built to CollectionListAdapter.deleteFavorite.
 */
package com.lannonex.fragments;

import android.content.DialogInterface;

class CollectionDeleteConfirmListener implements
		DialogInterface.OnClickListener {
	final CollectionDeleteClickListener parent;
	private final int position;

	CollectionDeleteConfirmListener(CollectionDeleteClickListener parent,
			int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		parent.adapter.deleteFavorite(position);
	}
}
