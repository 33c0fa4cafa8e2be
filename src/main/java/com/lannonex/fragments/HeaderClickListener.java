/*
 * Opens the target of DttFragement's header banner, using the result that FengBiaoResponseHandler
 * stored, as either a topic or a post.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.view.View;

import com.lannonex.activity.PostDetailActivity;
import com.lannonex.activity.TopicDetailActivity;

class HeaderClickListener implements View.OnClickListener {

	final DttFragement fragment;

	HeaderClickListener(DttFragement fragement) {
		super();
		this.fragment = fragement;
	}

	@Override
	public void onClick(View v) {
		// The result stays null until FengBiaoResponseHandler parses a response, so taps made
		// before then do nothing.
		if (fragment.fengBiaoResult != null) {
			// Only type "topic" opens the topic screen; any other type is treated as a post id
			// with channel 1.
			if ("topic".equals(fragment.fengBiaoResult.getResult().getType())) {
				Intent intent = new Intent(fragment.activity, TopicDetailActivity.class);
				intent.putExtra("topicId", fragment.fengBiaoResult.getResult().getId());
				fragment.startActivity(intent);
			} else {
				Intent intent = new Intent(fragment.activity, PostDetailActivity.class);
				intent.putExtra("subId", fragment.fengBiaoResult.getResult().getId());
				intent.putExtra("channel", 1);
				fragment.startActivity(intent);
			}
		}
	}
}
