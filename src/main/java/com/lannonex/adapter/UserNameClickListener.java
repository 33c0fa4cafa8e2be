/*
 * Passes the userId and user of the postList item at the stored position to openUserProfile. It
 * does nothing if the list no longer reaches that position.
 */
package com.lannonex.adapter;

import android.view.View;

class UserNameClickListener implements View.OnClickListener {
	final PostDetailAdapter adapter;
	private final int position;

	UserNameClickListener(PostDetailAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.postList.size() > position) {
			adapter.openUserProfile(adapter.postList.get(position).userId, adapter.postList.get(position).user);
		}
	}
}
