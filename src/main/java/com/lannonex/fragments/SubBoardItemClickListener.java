/*
 * Opens a tapped SubBoardFragement row: items whose productSource is 3 open their subUrl in
 * WebViewActivity, all others open PostDetailActivity with the item's subId and the fragment's
 * channel.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannonex.activity.PostDetailActivity;
import com.lannonex.activity.WebViewActivity;
import com.lannonex.model.SubjectBean;

class SubBoardItemClickListener implements AdapterView.OnItemClickListener {
	final SubBoardFragement fragment;

	SubBoardItemClickListener(SubBoardFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// skip the list header row
		int index = position - 1;
		// Example: position 1 maps to subjects[0]; the header at position 0 gives -1 and a row
		// past the data fails the upper bound, so both are ignored.
		if (index >= 0 && index < this.fragment.subjects.size()) {
			if (this.fragment.subjects.get(index).getProductSource() == 3) {
				// This branch builds the intent from fragment.context, the other from
				// fragment.activity.
				Intent intent = new Intent(this.fragment.context, WebViewActivity.class);
				intent.putExtra("url", this.fragment.subjects.get(index).getSubUrl());
				this.fragment.startActivity(intent);
			} else {
				Intent intent = new Intent(this.fragment.activity, PostDetailActivity.class);
				if (this.fragment.channel == 1) {
					intent.putExtra("subId", this.fragment.subjects.get(index).getSubId());
				} else {
					intent.putExtra("subId", this.fragment.subjects.get(index).getSubId());
				}
				// The fragment's channel is passed through unchanged as an extra.
				intent.putExtra("channel", this.fragment.channel);
				this.fragment.startActivity(intent);
			}
		}
	}
}
