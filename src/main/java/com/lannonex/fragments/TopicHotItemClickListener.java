/*
 * Opens TopicDetailActivity for a tapped hot-topic row, passing the topic id as the string extra
 * topicId.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lannonex.activity.TopicDetailActivity;
import com.lannonex.model.TopicSubjectBean;

class TopicHotItemClickListener implements AdapterView.OnItemClickListener {

	final TopicHotListFragement fragment;
	TopicHotItemClickListener(TopicHotListFragement fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int index = position;
		// the list has a header row when it holds more rows than topics
		if (fragment.topics.size() < parent.getCount()) {
			index = position - 1;
		}
		// Example: with 5 topics in 6 rows, position 1 is topic 0. The header at 0 becomes -1,
		// which this check drops along with any row past the topics.
		if (index >= 0 && index < fragment.topics.size()) {
			Intent intent = new Intent(fragment.activity, TopicDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("topicId", fragment.topics.get(index).getId()+"");
			intent.putExtras(bundle);
			fragment.startActivity(intent);
		}
	}

}
