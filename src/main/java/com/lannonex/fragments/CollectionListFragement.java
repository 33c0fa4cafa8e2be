/*
 * Saved-posts list built on the base list fragment. It holds the subjects list shared with
 * CollectionListAdapter, and it fetches pages of saved items with a GET whose response goes to
 * CollectionListHandler. The adapter, the item-click listener and the handler all get this
 * fragment. editMode changes only through setEditMode, which redraws the rows.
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

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.model.SubjectBean;
import com.lannonex.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.List;

public class CollectionListFragement extends AbstractMainFragement     {
	List<SubjectBean> subjects = new ArrayList<SubjectBean>();
	LayoutInflater inflater;
	/**
	 * Built when the field is initialised, before any view exists; it is attached in
	 * onViewCreated.
	 */
	BaseAdapter adapter = new CollectionListAdapter(this);
	protected SharedPreferences prefs;
	boolean editMode;
	FragmentActivity activity;	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.activity=getActivity();		
		inflater = LayoutInflater.from(activity);		
		// The refresh indicator is started before the adapter is attached.
		startLoading();
		getListView().setAdapter(adapter);
		getListView().setOnItemClickListener(new CollectionItemClickListener(this));
	}
	@Override
	public void onResume() {
	super.onResume();
	// Relies on activity, which onViewCreated assigns before the first onResume.
	if(nightMode != SettingsPrefs.isNightMode(activity)){
		updateTheme();
	}	
	prefs = activity.getSharedPreferences("theme",
			Context.MODE_PRIVATE);		
	}
	/**
	 * An empty list shows a message; otherwise the text is cleared.
	 */
	protected void updateEmptyText() {
		if (subjects.size() == 0) {
			emptyTextView.setText("我不是不喜欢阅读，\n我只是喜欢高傲的活着~");			
			emptyTextView.setText("我不是不喜欢阅读，\n我只是没有找到高傲的神贴~");
		} else {
			emptyTextView.setText("");
		}
	}	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);     
    }
	
	/**
	 * Only redraws the rows; unlike the base version, it neither re-reads nightMode nor recolours
	 * the empty text.
	 */
	@Override
	public void updateTheme() {		
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}		
	}
	@Override
	protected void loadPage(int page) {
		// Only the first page shows the pull-to-refresh indicator; later pages load without it.
		if (page ==1) {
			startLoading();
			
		}
		
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(activity);
		client.setCookieStore(myCookieStore);
		RequestParams params = new RequestParams();
		// The page number is sent as pageNum.
		params.put("pageNum", page);
		String url="http://rest.forum-app.example/hi/ugc/collection.json";
		client.get(activity, url, params, new CollectionListHandler(this));		
	}
	public void setEditMode(boolean b) {
		editMode = b;
		adapter.notifyDataSetChanged();
	}
}
