/*
 * Dialog button handler that saves a bookmark under the current post's subId, using the key given
 * at construction, and then closes the activity.
 */
package com.lannonex.activity;

import android.content.DialogInterface;

import com.lannonex.db.CacheManager;

class FavoriteDialogListener implements DialogInterface.OnClickListener {
	final PostDetailActivity activity;
	private final String key;

	FavoriteDialogListener(PostDetailActivity activity, String s) {
		this.activity = activity;
		key = s;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CacheManager.getInstance().saveBookmark(activity.subId, key);
		activity.finish();
	}
}
