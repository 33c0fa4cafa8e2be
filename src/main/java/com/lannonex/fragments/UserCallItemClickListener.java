/*
 * Opens the chat screen for a tapped session, passing the other party's uid and user name.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannonex.activity.UserCallHiMesActivity;
import com.lannonex.result.ChatSessionDetail;

class UserCallItemClickListener implements AdapterView.OnItemClickListener {
	final UserCallListFragement fragment;

	UserCallItemClickListener(UserCallListFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// When the list view has more rows than there are sessions, the position is shifted by
		// one. Row 0 then becomes -1 and is ignored by the range check.
		if (fragment.sessions.size() < arg0.getCount()) {
			arg2--;
		}
		if (arg2 < 0 || arg2 >= fragment.sessions.size()) {
			return;
		}
		ChatSessionDetail session = fragment.sessions.get(arg2);
		fragment.startActivity(new Intent(fragment.activity,
				UserCallHiMesActivity.class)
				.putExtra("uid", session.getRelativeUid()).putExtra("name",
						session.getRelativeUserName()));
	}
}
