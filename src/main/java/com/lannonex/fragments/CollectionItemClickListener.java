/*
 * Opens the post detail screen for a tapped favorite, passing its subId and a channel number. The
 * channel is 1 when the plate name is null or starts with "大杂烩", otherwise 2, which is the same
 * split deleteFavorite uses for its URL.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannonex.activity.PostDetailActivity;
import com.lannonex.model.SubjectBean;

class CollectionItemClickListener implements AdapterView.OnItemClickListener {
	final CollectionListFragement fragment;

	CollectionItemClickListener(CollectionListFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// If the list view counts more rows than there are subjects, the position is shifted down
		// by one. A tap on row 0 then becomes -1 and is dropped by the range check.
		if (fragment.subjects.size() < arg0.getCount()) {
			arg2--;
		}
		if (arg2 < 0 || arg2 >= fragment.subjects.size()) {
			return;
		}
		Intent intent = new Intent(fragment.activity,
				PostDetailActivity.class);
		intent.putExtra("subId", fragment.subjects.get(arg2)
				.getSubId());
		intent.putExtra(
				"channel",
				fragment.subjects.get(arg2).getMainPlateName() != null ? fragment.subjects
						.get(arg2).getMainPlateName().startsWith("大杂烩") ? 1 : 2
						: 1);
		fragment.startActivity(intent);
	}
}
