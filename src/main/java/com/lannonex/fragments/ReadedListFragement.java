/*
 * Shows a paged list of subjects from the read endpoint. ReadedListAdapter draws the rows and
 * ReadedItemClickListener handles taps, and both are built with this fragment. loadPage requests
 * each page with the persistent cookies and passes the response to ReadedListResponseHandler. On
 * resume the list is redrawn when the stored night-mode setting differs from the fragment's
 * nightMode value.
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

public class ReadedListFragement extends AbstractMainFragement {
  FragmentActivity activity;
  LayoutInflater inflater;
  protected SharedPreferences prefs;

  /**
   * Backing rows for the adapter; while the list is empty, updateEmptyView shows the reading hint.
   */
  List<SubjectBean> subjects = new ArrayList<SubjectBean>();
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    activity = getActivity();
    inflater = LayoutInflater.from(activity);
    startLoading();
    getListView().setAdapter(adapter);
    getListView().setOnItemClickListener(new ReadedItemClickListener(this));
  }

  @Override
  public void onResume() {
    // Runs before super.onResume, so a theme mismatch is handled before the base class resumes.
    if(nightMode != SettingsPrefs.isNightMode(activity)){
      updateTheme();
    }
    prefs = activity.getSharedPreferences("theme",
        Context.MODE_PRIVATE);
    super.onResume();
  }

  BaseAdapter adapter = new ReadedListAdapter(this);

  protected void updateEmptyView() {
    if (subjects.size() == 0) {
      emptyTextView.setText("我不是不喜欢阅读，\n我只是喜欢高傲的活着~");
    } else {
      emptyTextView.setText("");
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
  }

  @Override
  public void updateTheme() {
    if(adapter !=null){
      // Theme updates here only redraw the list rows.
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  protected void loadPage(int page) {
    // Only page 1 shows the loading state; later pages are requested without it.
    if (page == 1) {
      startLoading();
    }
    MopAsyncHttpClient httpClient = new MopAsyncHttpClient();

    PersistentCookieStore myCookieStore = new PersistentCookieStore(activity);
    httpClient.setCookieStore(myCookieStore);

    RequestParams params = new RequestParams();

    params.put("pageNum", page);
    
    httpClient.get(activity, "http://rest.api.example/hi/ugc/read.json", params,
        new ReadedListResponseHandler(this));

  }

}
