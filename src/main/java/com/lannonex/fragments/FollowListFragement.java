/*
 * Shows the users the current user follows and lets them unfollow one. The list view uses
 * FollowListAdapter, built with this fragment, and FollowItemClickListener. onResume reloads every
 * time the fragment comes back to the front. loadPage requests one page by pageNum, and unfollow
 * sends the chosen user's uid. Replies go to response handler classes built with this fragment.
 */
package com.lannonex.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.model.InterestManListItem;

import java.util.ArrayList;
import java.util.List;

public class FollowListFragement extends AbstractMainFragement {
	
	protected SharedPreferences themePrefs;
	protected int followCount;

	FragmentActivity activity;
	
	LayoutInflater inflater;

	List<InterestManListItem> followers = new ArrayList<InterestManListItem>();
	
	private ListView innerListView;

	/**
	 * Built as a field initializer with this, so it exists before onViewCreated attaches it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new FollowItemClickListener(this);
	
	public void onDataChanged(){}
	
	
	int selectedPosition = 0;
	/**
	 * Created with the fragment itself; followers and inflater are package-visible so the adapter
	 * can reach them.
	 */
	BaseAdapter adapter = new FollowListAdapter(this);
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		activity = getActivity();
		inflater = LayoutInflater.from(activity);
		innerListView = getListView();
		innerListView.setAdapter(adapter);
		innerListView.setOnItemClickListener(itemClickListener);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The theme preferences are read again on every resume, together with the reload below.
		themePrefs = activity.getSharedPreferences("theme", Context.MODE_PRIVATE);
		startLoading();
		
	}
	
	protected void updateEmptyHint() {
		// With no followed users the empty hint is shown; otherwise it is cleared.
		if (followers.size() == 0) {
			emptyTextView.setText("一个关注都没有，孤独寂寞冷，\n要多活动活动哦~");
		} else {
			emptyTextView.setText("");
		}
	}

	@Override
	protected void loadPage(int pageNum) {
		if (pageNum == 1) {
			startLoading();
		}

		MopAsyncHttpClient httpClient = new MopAsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				activity);
		httpClient.setCookieStore(myCookieStore);

		RequestParams params = new RequestParams();

		// Only pageNum is sent, so page size is left to the server.
		params.put("pageNum", pageNum);

		httpClient.get(activity, "http://api.portal.example/hi/ugc/follow.json", params,
				new FollowListResponseHandler(this));
	}

	final void unfollow(int position) {
		showProgressBar();
		// The position is stored before the request is sent, so code holding this fragment can
		// later tell which row it was for.
		selectedPosition = position;
		if (followers.get(selectedPosition) != null) {
			MopAsyncHttpClient httpClient = new MopAsyncHttpClient();
			PersistentCookieStore myCookieStore = new PersistentCookieStore(
					activity);
			httpClient.setCookieStore(myCookieStore);

			RequestParams params = new RequestParams();
			// The uid of the row at position is the request's target.
			params.put("targetUid", followers.get(position).getUid());

			httpClient.get(activity, "http://api.portal.example/hi/ugc/removeFollow.json", params,
					new UnfollowResponseHandler(this));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void updateTheme() {
		super.updateTheme();
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}
	}
	
}
