/*
 * Opens UserTaHiActivity for the author of the post stored as the clicked view's tag, passing the
 * author's uid as userId and the name as userName.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lannonex.activity.UserTaHiActivity;
import com.lannonex.model.TopicSubjectDetailBean;

class TopicDetailUserClickListener implements View.OnClickListener {

	final TopicDetailListAdapter adapter;
	TopicDetailUserClickListener(TopicDetailListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Views without a TopicSubjectDetailBean tag are ignored, so only the author label set up
		// by TopicDetailListAdapter triggers this.
		if (null != v && null != v.getTag() && (v.getTag() instanceof TopicSubjectDetailBean)) {
			TopicSubjectDetailBean bean = (TopicSubjectDetailBean) v.getTag();
			Intent intent = new Intent(adapter.fragment.activity, UserTaHiActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("userId", bean.getUid());
			bundle.putString("userName", bean.getUserName());
			intent.putExtras(bundle);
			adapter.fragment.startActivity(intent);
		}
	}
	
}
