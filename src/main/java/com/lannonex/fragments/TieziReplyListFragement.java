/*
 * Shows a paged list of reply entries in a ListView backed by TieziReplyListAdapter. Each page
 * comes from the reply endpoint with the stored cookies and goes to TieziReplyResponseHandler.
 * onResume reapplies the theme when the night mode setting has changed.
 */
package com.lannonex.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.model.SubjectBean;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.SmileyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TieziReplyListFragement extends AbstractMainFragement {
	FragmentActivity activity;
	LayoutInflater inflater;
	List<SubjectBean> subjects = new ArrayList<SubjectBean>();

	/**
	 * Defaults to 20, but onViewCreated replaces it with the pixel size of 25dp.
	 */
	int pageSize = 20;
	LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT);
	Map<String,String> extraParams = new HashMap<String,String>();
	SmileyParser helper;
	boolean autoLoadPicture;
	protected SharedPreferences themePrefs;
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = getActivity();
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		inflater = LayoutInflater.from(activity);
		pageSize = MopUtils.dpToPx(activity, 25.0F);
		helper = SmileyParser.getInstance(activity);
		startLoading();
		// Holds the inverse of the stored isAutoLoadpicture preference, which defaults to true, so
		// a missing preference gives false.
		autoLoadPicture = !SettingsPrefs.getUserPrefs(activity).getBoolean(
				"isAutoLoadpicture",true);
		// The adapter exists from construction, so it can be attached here before any data
		// arrives.
		innerListView = getListView();
		innerListView.setAdapter(adapter);
		innerListView.setOnItemClickListener(new TieziReplyItemClickListener(this));
	}

	@Override
	public void onResume(){
		super.onResume();
		// Refreshes only when the recorded nightMode differs from the current setting.
		if(nightMode != SettingsPrefs.isNightMode(activity)){
			updateTheme();
		}
		themePrefs = activity.getSharedPreferences("theme",
				Context.MODE_PRIVATE);
	}

	protected void updateEmptyView() {
		// The empty message shows only while no subjects are held and is cleared once any arrive.
		if (subjects.size() == 0) {
			emptyTextView.setText("一个回复都木有，孤独寂寞冷，\n我的神回复呐~");
		} else {
			emptyTextView.setText("");
		}
	}

	BaseAdapter adapter = new TieziReplyListAdapter(this);
	
	private ListView innerListView;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

	}	@Override
	public void updateTheme() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void loadPage(int page) {
		// Only a first-page request calls startLoading; later pages are fetched without it.
		if (page == 1) {
			startLoading();
		}
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		PersistentCookieStore pcs = new PersistentCookieStore(activity);
		client.setCookieStore(pcs);
		RequestParams params = new RequestParams();
		params.put("pageNum", page);
		client.get(activity, "http://rest.portal.example/hi/ugc/reply.json", params,
				new TieziReplyResponseHandler(this));
	}

}
