/*
 * Shows the user's notices in a paged list and deletes one or all of them on the server. loadPage
 * requests a page from the notice endpoint and passes the response to MessageListLoadHandler. The
 * adapter and click listener are built with this fragment as soon as it is constructed, and they
 * share the notices list. Deletion runs through showDeleteConfirm and then deleteNotices, which
 * sends a comma-joined id string to the server with DeleteNoticeHandler. The sentinel position -99
 * means all notices.
 */
package com.lannonex.fragments;

import android.app.AlertDialog;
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
import com.lannonex.model.NoticeListItem;
import com.lannonex.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragement extends AbstractMainFragement {

  FragmentActivity activity;
  LayoutInflater inflater;
  private ListView innerListView;
  boolean editMode;
  /**
   * Starts empty, so updateEmptyView shows its hint until the list is filled.
   */
  List<NoticeListItem> notices = new ArrayList<NoticeListItem>();

  protected SharedPreferences prefs;
  private AdapterView.OnItemClickListener itemClickListener = new MessageListItemClickListener(
      this);

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // activity is assigned here; onResume, loadPage and deleteNotices all read it, so they depend
    // on this having run first.
    activity = getActivity();
    inflater = LayoutInflater.from(activity);
    startLoading();
    innerListView = getListView();
    innerListView.setAdapter(adapter);
    innerListView.setOnItemClickListener(itemClickListener);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reread on every resume so theme preference changes made elsewhere are picked up.
    prefs = activity.getSharedPreferences("theme",
        Context.MODE_PRIVATE);
  }

  int selectedPosition = 0;
  BaseAdapter adapter = new MessageListAdapter(this);

  protected void updateEmptyView() {
    if (notices.size() == 0) {
      emptyTextView.setText("一个消息都没有，孤独寂寞冷，\n要多活动活动哦~");
    } else {
      emptyTextView.setText("");
    }
  }

  @Override
  protected void loadPage(int page) {
    // Only the first page triggers startLoading; later pages are requested without it.
    if (page == 1)
      startLoading();
    MopAsyncHttpClient httpClient = new MopAsyncHttpClient();
    PersistentCookieStore myCookieStore = new PersistentCookieStore(activity);
    httpClient.setCookieStore(myCookieStore);
    RequestParams params = new RequestParams();
    // pageNum is the one-based page number, and cookies saved in the persistent store are attached
    // to the request.
    params.put("pageNum", page);

    httpClient.get(activity, "http://rest.api.example/hi/ugc/notice.json", params,
        new MessageListLoadHandler(this));

  }

  final void deleteNotices(int position) {
    showProgressBar();
    selectedPosition = position;
    StringBuffer sb = new StringBuffer();
    int length = notices.size();
    // an out-of-range position means all notices
    if (position < 0 || position >= length) {
      // Example: ids 3 and 7 build "3,7,", and the check below trims the last comma to give "3,7".
      for (NoticeListItem favTopic : notices) {
        sb.append(favTopic.getNoticeId() + ",");
      }
      if (sb.lastIndexOf(",") == sb.length() - 1) {
        sb.delete(sb.length() - 1, sb.length());
      }
    } else {
      // A valid position sends only the single id of that row.
      sb.append(notices.get(selectedPosition).getNoticeId());
    }
    // An empty id string stops here with a toast instead of sending a request.
    if (sb.length() <= 0) {
      ToastHelper.showLongToast(activity, "获取id信息失败");
    } else {
      MopAsyncHttpClient httpClient = new MopAsyncHttpClient();
      PersistentCookieStore myCookieStore = new PersistentCookieStore(activity);
      httpClient.setCookieStore(myCookieStore);
      RequestParams params = new RequestParams();
      params.put("ids", sb.toString());

      httpClient.get(activity, "http://rest.api.example/hi/ugc/del-notice.json", params,
          new DeleteNoticeHandler(this, position));
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
  }

  @Override
  public void updateTheme() {

  }

  final void showDeleteConfirm(int position) {
    // -99 selects the clear-all wording and any other value asks about the selected notice; the
    // confirm listener gets the same position.
    new AlertDialog.Builder(context)
        .setMessage(
            position == -99 ? "确定要清空所有通知吗？"
                : "确定要删除所选的通知？")
        .setPositiveButton(
            position == -99 ? "清空"
                : "删除",
            new DeleteConfirmListener(this, position))
        .setNegativeButton("取消", null).show();
  }

  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
    // Redraws the rows so the adapter rebinds them after the flag changes.
    adapter.notifyDataSetChanged();
  }

  public void onClearClick() {
    // Confirmation is offered only when there are notices. -99 then reaches deleteNotices as an
    // out-of-range position, which means all notices.
    if (notices.size() > 0) {
      showDeleteConfirm(-99);
    }else{
      ToastHelper.showLongToast(activity, "暂无可删除的通知!");
    }
  }

}
