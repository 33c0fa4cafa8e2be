/*
 * Main list of tt subjects: on first display it fills the adapter from the cached topic list for
 * type 2 so rows appear at once, and then starts a network load. loadPage requests pages of 20
 * from the tt index endpoint, sets loading, and passes the response to TTListResponseHandler. A
 * theme change redraws the rows.
 */
package com.lannonex.fragments;

import android.os.Bundle;
import android.view.View;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.model.PageInfo;
import com.lannonex.model.SubjectBean;

import java.util.ArrayList;
import java.util.List;

public class TTFragement extends AbstractMainFragement {
	/**
	 * 页数信息
	 */
	protected PageInfo pageInfo ;
	/**
	 * 帖子列表
	 */
	com.lannonex.adapter.SubjectListAdapter adapter ;
	List<SubjectBean> subjects = new ArrayList<SubjectBean>();
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		adapter = new com.lannonex.adapter.SubjectListAdapter(context,subjects,2);
		getListView().setAdapter(adapter);
		// Only an empty list is filled from cache and reloaded. When the view is recreated while
		// subjects still holds rows, the list is shown as it is, with no new request.
		if (subjects.size() == 0) {
			subjects.addAll(com.lannonex.db.CacheManager.getInstance().getTopicList(2));
			adapter.notifyDataSetChanged();
			startLoading();		}
		getListView().setOnItemClickListener(new TTListItemClickListener(this));
	}
	/**
	 * 通知适配器 数据发生改变
	 */
	private void notifyAdapter(){
		if(adapter != null )
			adapter.notifyDataSetChanged() ;
	}

	@Override
	protected void loadPage(int page) {
		loadTtPage(page) ;
	}
	/**
	 * 获取天天 数据让其显示在 listview上面
	 * @param page
	 */
	private void loadTtPage(int page){
		// Set before the request is sent, so the flag is already true while the response is
		// pending.
		loading = true ;
		MopAsyncHttpClient hClient = new MopAsyncHttpClient();
		hClient.setCookieStore(new PersistentCookieStore(context));
		RequestParams params = new RequestParams() ;
		params.put("pageNum", page);
		params.put("pageSize", 20);

		hClient.get(context, "http://rest.app.example/tt/index.json", params,
				new TTListResponseHandler(this));
	}

	@Override
	public void updateTheme(){
		super.updateTheme()  ;
		notifyAdapter();
	}
}
