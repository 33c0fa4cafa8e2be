/*
 * Shows a paged list of reply notices loaded from the reply notice endpoint. onViewCreated sets
 * the activity, the sizing values, the smiley helper and the image preference. It then wires the
 * adapter and ReplyItemClickListener, both built with this fragment, so they can reach its replies
 * list and these fields. loadPage sends each page request and passes the response to
 * ReplyListLoadHandler.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.model.NoticeListItem;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.SmileyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageReplyListFragement extends AbstractMainFragement {

  FragmentActivity activity;
  LayoutInflater inflater;
  private ListView innerListView;
  protected SharedPreferences prefs;
  SmileyParser helper;
  boolean noImageLoad;
  List<NoticeListItem> replies = new ArrayList<NoticeListItem>();
  /**
   * Starts at 20 but is replaced in onViewCreated by 25dp converted to pixels for the screen's
   * density.
   */
  int itemPadding = 20;
  LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    activity = getActivity();
    // Centers horizontally anything laid out with this shared params object.
    itemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    itemPadding = MopUtils.dpToPx(activity, 25.0F);
    inflater = LayoutInflater.from(activity);
    helper = SmileyParser.getInstance(activity);
    // The preference defaults to true, so noImageLoad stays false unless automatic picture loading
    // was turned off.
    noImageLoad = !SettingsPrefs.getUserPrefs(activity).getBoolean(
        "isAutoLoadpicture", true);
    startLoading();
    innerListView = getListView();
    innerListView.setAdapter(adapter);
    innerListView.setOnItemClickListener(new ReplyItemClickListener(this));

  }

  @Override
  public void onResume() {
    super.onResume();
    // activity comes from onViewCreated, which runs before the first resume, so it is set by this
    // point.
    prefs = activity.getSharedPreferences("theme",
        Context.MODE_PRIVATE);
  }

  int position = 0;
  Map<String, String> headers = new HashMap<String, String>();
  BaseAdapter adapter = new ReplyListAdapter(this);
  

  protected void updateEmptyView() {
    // The hint is shown only while replies is empty; any row clears it.
    if (replies.size() == 0) {
      emptyTextView.setText("一个消息都没有，孤独寂寞冷，\n要多活动活动哦~");
    } else {
      emptyTextView.setText("");
    }

  }

  @Override
  protected void loadPage(int page) {
    // Only page 1 triggers startLoading; later pages are requested without it.
    if (page == 1)
      startLoading();
    MopAsyncHttpClient httpClient = new MopAsyncHttpClient();
    PersistentCookieStore myCookieStore = new PersistentCookieStore(activity);
    httpClient.setCookieStore(myCookieStore);
    RequestParams params = new RequestParams();
    params.put("pageNum", page);

    // Each request gets a fresh client, but the PersistentCookieStore built on activity supplies
    // the saved cookies.
    httpClient.get(activity, "http://rest.api.example/hi/ugc/replyNotice.json", params,
        new ReplyListLoadHandler(this));

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);

  }

  @Override
  public void updateTheme() {}

}
