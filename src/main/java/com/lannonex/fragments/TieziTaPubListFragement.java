/*
 * Lists posts by the user whose userId is passed in the arguments, loading pages from the taPost
 * endpoint with the stored cookies and TieziTaPubResponseHandler. The first request starts in
 * onViewCreated, before the list and its item click listener are set up. onResume redraws the
 * adapter each time the fragment returns.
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
import com.lannonex.model.SubjectBean;

import java.util.ArrayList;
import java.util.List;

public class TieziTaPubListFragement extends AbstractMainFragement {

	FragmentActivity activity;
	LayoutInflater inflater;
	protected SharedPreferences themePrefs;
	List<SubjectBean> subjects = new ArrayList<SubjectBean>();
	private int userId;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = getActivity();
		inflater = LayoutInflater.from(activity);
		Bundle arguments = getArguments();
		// Needs arguments: getArguments() is read without a null check, and a missing userId key
		// yields 0.
		userId = arguments.getInt("userId");
		// Requests whatever startPage the base fragment holds, not a fixed page 1.
		loadPage(startPage);
		innerListView = getListView();
		innerListView.setAdapter(adapter);
		innerListView.setOnItemClickListener(new TieziTaPubItemClickListener(this));

	}
	
	@Override
	public void onResume(){
		super.onResume();
		themePrefs = activity.getSharedPreferences("theme",
				Context.MODE_PRIVATE);
		// Rows are redrawn on every resume, whether or not the theme changed.
		adapter.notifyDataSetChanged();
	}

	protected void updateEmptyView() {
		if (subjects.size() == 0)
			emptyTextView.setText("Ta还没有发过帖子的哦");
		else {
			emptyTextView.setText("");
		}
	}

	BaseAdapter adapter = new TieziTaPubListAdapter(this);
	private ListView innerListView;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void updateTheme() {
	}

	@Override
	protected void loadPage(int page) {
		if (page == 1) {
			startLoading();
		}
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		PersistentCookieStore pcs = new PersistentCookieStore(activity);
		client.setCookieStore(pcs);
		RequestParams params = new RequestParams();
		params.put("pageNum", page);
		// userId goes with every page, so each page stays scoped to the same user.
		params.put("userId", userId);
		client.get(activity, "http://rest.portal.example/hi/ugc/taPost.json",
				params, new TieziTaPubResponseHandler(this));
	}

}
