/*
 * Opens the profile of the user in the postList item at the stored position, passing its userId
 * and user. The click is ignored when the list has shrunk below that position.
 */
package com.lannonex.adapter;

import android.view.View;

class UserAvatarClickListener implements View.OnClickListener {
	final PostDetailAdapter adapter;
	private final int position;

	UserAvatarClickListener(PostDetailAdapter adapter, int position) {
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
