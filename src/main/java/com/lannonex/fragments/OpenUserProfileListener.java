/*
 * Opens a user's profile screen when a view whose tag holds a NoticeListItem is clicked. It passes
 * the sender's uid as "userId" and the sender's name as "userName" in the intent extras.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lannonex.activity.UserTaHiActivity;
import com.lannonex.model.NoticeListItem;

class OpenUserProfileListener implements View.OnClickListener {
	final UserCallListAdapter adapter;

	OpenUserProfileListener(UserCallListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		// A view without a tag is ignored. Any tag that is present must be a NoticeListItem, or
		// the cast throws.
		if (view != null && view.getTag() != null) {
			NoticeListItem item = (NoticeListItem) view.getTag();
			Intent toOpGuy = new Intent(adapter.fragment.activity,
					UserTaHiActivity.class);
			Bundle extras = new Bundle();
			extras.putInt("userId", item.getSendUid());
			extras.putString("userName", item.getSenderName());
			toOpGuy.putExtras(extras);
			adapter.fragment.startActivity(toOpGuy);
		}

	}
}
