/*
 * Post list fragment: it shows subjects through TieziPubListAdapter and loads pages from the ugc
 * post endpoint with saved cookies. Each response goes to TieziPubResponseHandler. When the screen
 * resumes, the rows are redrawn if the stored night mode differs from the fragment's nightMode.
 * updateEmptyView shows a placeholder message only when no subjects are loaded.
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
import com.lannonex.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表
 * */
public class TieziPubListFragement extends AbstractMainFragement {
	private ListView innerListView ;
	LayoutInflater inflater;
	/**
	 * Created when the fragment is built, before onViewCreated sets activity and inflater.
	 */
	BaseAdapter adapter = new TieziPubListAdapter(this);
	List<SubjectBean> subjects = new ArrayList<SubjectBean>();
	protected SharedPreferences themePrefs;
	FragmentActivity activity ;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = getActivity() ;
		inflater = LayoutInflater.from(activity);
		// startLoading runs before the adapter is attached to the list.
		startLoading();
		innerListView = getListView() ;
		innerListView.setAdapter(adapter);
		innerListView.setOnItemClickListener(new TieziPubItemClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The rows are redrawn only when the stored night mode differs from the fragment's
		// nightMode.
		if (nightMode != SettingsPrefs.isNightMode(activity))
			updateTheme();
		this.themePrefs = activity.getSharedPreferences("theme", Context.MODE_PRIVATE);
	}

	/**
	 *  根据帖子数量显示空列表提示
	 */
	protected void updateEmptyView() {
		// An empty list shows the two-line placeholder, and any loaded subject clears it.
		if (subjects.size() == 0) {
			emptyTextView.setText("一个帖子都没有，孤独寂寞冷，\n是我打开的方式不对麽~");
		}else {
			emptyTextView.setText("");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void updateTheme() {
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	protected void loadPage(int page) {
		// Page 1 calls startLoading again before the request. Only pageNum is sent, so the server
		// decides the page size.
		if (page == 1)
			startLoading();
		MopAsyncHttpClient hClient = new MopAsyncHttpClient();
		hClient.setCookieStore(new PersistentCookieStore(activity));
		RequestParams params = new RequestParams();
		params.put("pageNum", page);
		hClient.get(activity, "http://rest.app.example/hi/ugc/post.json", params, new TieziPubResponseHandler(this));
	}

}
