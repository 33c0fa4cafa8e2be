/*
 * Opens PostDetailActivity for a tapped row of ReadedListFragement's list, passing the subject's
 * subId and a channel value of 1 or 2.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannonex.activity.PostDetailActivity;
import com.lannonex.model.SubjectBean;

class ReadedItemClickListener implements AdapterView.OnItemClickListener {
	final ReadedListFragement fragment;

	ReadedItemClickListener(ReadedListFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// when the list holds more rows than data items, the first row is a header
		int ofs = 0;
		// Example: with 10 subjects and 11 rows, ofs is 1, so a tap on row 1 maps to subjects[0]
		// and the header row becomes -1.
		if (this.fragment.subjects.size() < parent.getCount()) {
			ofs = 1;
		}
		position -= ofs;
		// Rejects the header and any row past the data, such as a footer, so get() is never called
		// out of range.
		if (position >= 0 && position < this.fragment.subjects.size()) {
			Intent intent = new Intent(this.fragment.activity, PostDetailActivity.class);
			intent.putExtra("subId", this.fragment.subjects.get(position).getSubId());
			// Channel stays 1 when the plate name is null or starts with the fixed prefix; any
			// other plate name gives 2.
			int channelValue = 1;
			if (this.fragment.subjects.get(position).getMainPlateName() != null) {
				channelValue = this.fragment.subjects.get(position).getMainPlateName().startsWith("大杂烩") ? 1 : 2;
			}
			intent.putExtra("channel", channelValue);
			this.fragment.startActivity(intent);
		}
	}
}
