/*
 * Shows the subjects of one topic in either its hot listing or its other listing, paging through
 * the topic subject endpoint with TopicDetailResponseHandler. The arguments choose the topic and
 * the listing. onViewCreated requests the first page and wires up the adapter and
 * TopicDetailItemClickListener.
 */
package com.lannonex.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.model.TopicSubjectDetailBean;
import com.lannonex.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailListFragement extends AbstractMainFragement {

	FragmentActivity activity;
	LayoutInflater inflater;
	protected SharedPreferences themePrefs;
	List<TopicSubjectDetailBean> topics = new ArrayList<TopicSubjectDetailBean>();
	private boolean isHot;
	private String topicId;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = getActivity();
		inflater = LayoutInflater.from(activity);
		Bundle arguments = getArguments();
		// Without arguments, topicId stays null and isHot stays false.
		if (arguments != null) {
			isHot = arguments.getBoolean("isHot");
			topicId = arguments.getString("topicId");
		}

		loadPage(startPage);
		innerListView = getListView();
		innerListView.setAdapter(adapter);
		innerListView.setOnItemClickListener(new TopicDetailItemClickListener(this));

	}

	@Override
	public void onResume() {
		super.onResume();
		// The theme refreshes only when the night mode setting differs from the recorded nightMode
		// value.
		if(nightMode != SettingsPrefs.isNightMode(activity)){
			updateTheme();
		}
		themePrefs = activity.getSharedPreferences("theme",
				Context.MODE_PRIVATE);
	}

	protected void updateEmptyView() {
		// An empty result is shown as the topic not existing.
		if (topics.size() == 0)
			emptyTextView.setText("话题不存在！");
		else {
			emptyTextView.setText("");
		}
	}

	BaseAdapter adapter = new TopicDetailListAdapter(this);
	private ListView innerListView;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void updateTheme() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void loadPage(int page) {
		// Only the first page calls startLoading; later pages are requested without it.
		if (page == 1) {
			startLoading();
		}
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		PersistentCookieStore pcs = new PersistentCookieStore(activity);
		client.setCookieStore(pcs);
		RequestParams params = new RequestParams();
		params.put("pageNum", page);
		params.put("topicId", topicId);
		// attributeType is "1" for the hot listing and "2" otherwise; for example, isHot false
		// sends "2".
		params.put("attributeType", isHot ? "1" : "2");
		client.get(
				activity,
				"http://rest.portal.example/dzh/getTopicSubjectList.json",
				params, new TopicDetailResponseHandler(this));
	}

}
