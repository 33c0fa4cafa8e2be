/*
 * Shows a paged subject list of type 1, both for CacheManager and for SubjectListAdapter. When the
 * list is empty it shows cached rows at once and then starts loading; loadPage requests pages of
 * 20, and each response goes to SubjectListHandler with this fragment.
 */
package com.lannonex.fragments;

import android.os.Bundle;
import android.view.View;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.adapter.SubjectListAdapter;
import com.lannonex.db.CacheManager;
import com.lannonex.model.SubjectBean;

import java.util.ArrayList;
import java.util.List;

public class DzhFragement extends AbstractMainFragement {

	protected SubjectListAdapter adapter;
	List<SubjectBean> subjects = new ArrayList<SubjectBean>();
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The adapter is attached before the cached rows are added, so notifyDataSetChanged below
		// is needed to show them.
		adapter = new SubjectListAdapter(context, subjects, 1);
		getListView().setAdapter(adapter);
		
		// A list already filled survives view recreation without a new load.
		if (subjects.size() == 0) {
			List<SubjectBean> cachedSubjects = CacheManager.getInstance().getTopicList(1);
			subjects.addAll(cachedSubjects);
			adapter.notifyDataSetChanged();
			startLoading();
		}
		getListView().setOnItemClickListener(new DzhItemClickListener(this));
	}

	private void requestPage(int pageNum) {
		MopAsyncHttpClient httpClient = new MopAsyncHttpClient();
		// A new client per request; the PersistentCookieStore sends stored cookies along with it.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(
				context);
		httpClient.setCookieStore(myCookieStore);

		RequestParams params = new RequestParams();
		params.put("pageNum", pageNum);
		params.put("pageSize", 20);

		httpClient.get(context, "http://api.portal.example/dzh/index.json", params,
				new SubjectListHandler(this));
	}


	@Override
	protected void loadPage(int pageNum) {
		requestPage(pageNum);
	}
	
	@Override
	public void updateTheme() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
