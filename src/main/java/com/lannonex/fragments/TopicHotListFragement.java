/*
 * Lists hot topics from a server path given in the arguments as subUrl, or from the default hot
 * topic list when none is given; TopicHotResponseHandler receives each page. onViewCreated hides
 * the footer refresh and starts loading before it attaches the adapter and
 * TopicHotItemClickListener.
 */
package com.lannonex.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.model.TopicSubjectBean;

import java.util.ArrayList;
import java.util.List;

public class TopicHotListFragement extends AbstractMainFragement {

	FragmentActivity activity;
	LayoutInflater inflater;
	protected SharedPreferences themePrefs;
	/**
	 * A path relative to the REST host that is appended right after the host's trailing slash, so
	 * a leading slash would put a double slash in the URL.
	 */
	private String subUrl;
	List<TopicSubjectBean> topics = new ArrayList<TopicSubjectBean>();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = getActivity();
		inflater = LayoutInflater.from(activity);
		Bundle arguments = getArguments();
		if (arguments != null) {
			subUrl = arguments.getString("subUrl");
		}
		hideFooterRefresh();
		// No loadPage call is made here; only startLoading runs.
		startLoading();
		innerListView = getListView();
		innerListView.setAdapter(adapter);
		innerListView.setOnItemClickListener(new TopicHotItemClickListener(this));

	}

	@Override
	public void onResume() {
		super.onResume();
		themePrefs = activity.getSharedPreferences("theme",
				Context.MODE_PRIVATE);
	}

	protected void updateEmptyView() {
		// The empty text shows only while no topics are held and clears once any arrive.
		if (topics.size() == 0)
			emptyTextView.setText("暂时没有新的话题~");
		else {
			emptyTextView.setText("");
		}
	}

	BaseAdapter adapter = new TopicHotListAdapter(this);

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
		// Page 1 restarts the loading state; other pages go out with only pageNum set.
		if (page == 1) {
			startLoading();
		}
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		PersistentCookieStore pcs = new PersistentCookieStore(activity);
		client.setCookieStore(pcs);
		RequestParams params = new RequestParams();
		params.put("pageNum", page);
		// Falls back to the default hot topic list when no sub path was passed
		client.get(activity, "http://rest.portal.example/"
				+ (TextUtils.isEmpty(subUrl) ? "dzh/72HotTopicList.json"
						: subUrl), params, new TopicHotResponseHandler(this));
	}

}
