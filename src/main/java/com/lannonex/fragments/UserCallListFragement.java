/*
 * Lists the user's chat sessions, optionally only followed ones, and deletes one session or all of
 * them after a confirmation dialog. Pages come from the chat session endpoint through
 * MyChatSessionResponseHandler. Deletions send a comma-joined id list, and
 * DeleteCallResponseHandler receives the index used. Changing editMode redraws the rows, and
 * refreshList reloads page 1.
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
import com.lannonex.result.ChatSessionDetail;
import com.lannonex.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class UserCallListFragement extends AbstractMainFragement {
	FragmentActivity activity;
	LayoutInflater inflater;
	protected SharedPreferences themePrefs;
	private boolean followOnly;
	List<ChatSessionDetail> sessions = new ArrayList<ChatSessionDetail>();
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = getActivity();
		Bundle arguments = getArguments();
		if (arguments != null) {
			// A missing follow argument leaves followOnly false, and that value is sent as follow
			// with every page.
			followOnly = arguments.getBoolean("follow");
		}
		inflater = LayoutInflater.from(activity);
		startLoading();
		innerListView = getListView();
		innerListView.setAdapter(adapter);
		innerListView.setOnItemClickListener(itemClickListener );
	}

	@Override
	public void onResume() {
		super.onResume();
		themePrefs = activity.getSharedPreferences("theme", Context.MODE_PRIVATE);
	}

	protected void updateEmptyView() { 
		if (sessions.size() == 0)
			emptyTextView
					.setText("一个传呼都没有，孤独寂寞冷，\n要多传呼爱卿哦~");
		else {
			emptyTextView.setText("");
		}
	}

	BaseAdapter adapter = new UserCallListAdapter(this);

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
		params.put("follow", Boolean.valueOf(followOnly));
		client.get(
				activity,
				"http://rest.portal.example/hi/msg/chat-session.json",
				params, new MyChatSessionResponseHandler(this));
	}
	private AdapterView.OnItemClickListener itemClickListener = new UserCallItemClickListener(this);
	int selectedIndex = 0;
	// An index outside the list deletes every session
	final void deleteSessions(int index) {
		showProgressBar();
		
		// Stored before the request, including out-of-range values such as -99 for clearing
		// everything.
		selectedIndex = index;
		StringBuffer sb = new StringBuffer();
		if(index<0||index>= sessions.size()){
			for(ChatSessionDetail detail:sessions){
				sb.append(detail.getChatSessionId()+",");
			}
			// Drops the trailing comma: sessions with ids 3 and 7 give "3,7," and then "3,7".
			if(sb.length()>0&&sb.lastIndexOf(",")==sb.length()-1){
				sb.delete(sb.length()-1, sb.length());
			}
		}else{
			sb.append(sessions.get(selectedIndex).getChatSessionId());
		}
		// Empty ids mean there is nothing to delete, for example an out-of-range index with no
		// sessions, so no request is sent and progress is hidden again.
		if(sb.length()<=0){
			ToastHelper.showLongToast(activity,"获取id信息失败");
			hideProgressBar();
			return;
		}
		MopAsyncHttpClient httpClient = new MopAsyncHttpClient();
		PersistentCookieStore pcs = new PersistentCookieStore(activity);
		httpClient.setCookieStore(pcs);
		RequestParams params = new RequestParams();
		params.put("black", "0");
		params.put("ids", sb.toString());
		httpClient.get(activity, "http://rest.portal.example/hi/msg/del-session.json",
				params, new DeleteCallResponseHandler(this,index));
	}
	final void showClearDialog(final int position) {
		// -99 selects the clear-all title and button label, and the position, -99 included, passes
		// unchanged to DeleteCallConfirmListener.
		new AlertDialog.Builder(context).setTitle(position==-99?"确定要清空所有传呼吗？":"确定要删除所选的传呼？")
				.setMessage("如按\"删除\",该段传呼将被清除")
				.setPositiveButton(position==-99?"清空":"删除", new DeleteCallConfirmListener(this,position))
				.setNegativeButton("取消", null).show();
	}
	boolean editMode;
	public void setEditMode(boolean visit){
		// The rows are redrawn right after the flag changes, so they reflect the new editMode.
		editMode = visit;
		adapter.notifyDataSetChanged();
	}
	public void refreshList() {
		// Reloading page 1 restarts the loading state through loadPage.
		loadPage(1);
	}

	public void confirmClearAll() {
		// The dialog opens only when sessions exist; otherwise a toast says there is nothing to
		// delete.
		if(sessions.size()>0){
			showClearDialog(-99);
		}else{
			ToastHelper.showLongToast(activity, "暂无可删除的数据!");
		}
	}
}
