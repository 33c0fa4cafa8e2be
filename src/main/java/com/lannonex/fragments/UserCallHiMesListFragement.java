/*
 * Shows one chat conversation with the user given by the uid argument and lets the logged-in user
 * delete a message or send one. Pages come from the chat endpoint through
 * CallMesSessionResponseHandler, which is told the requested page. Scroll paging is off, so
 * startPage and pageCount drive paging, and fields keep the index being deleted and the send
 * callback.
 */
package com.lannonex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.lannonex.manager.Session;
import com.lannonex.model.LoginResultInfo;
import com.lannonex.result.ChatSessionSidDetail;
import com.lannonex.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class UserCallHiMesListFragement extends AbstractMainFragement {
	FragmentActivity activity;
	LayoutInflater inflater;
	protected SharedPreferences themePrefs;
	int uid;
	List<ChatSessionSidDetail> messages = new ArrayList<ChatSessionSidDetail>();
	LoginResultInfo loginInfo; 
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = getActivity();
		inflater = LayoutInflater.from(activity);
		Bundle arguments = getArguments();
		if (arguments != null) {
			uid = arguments.getInt("uid");
		}
		// The login result comes from the application object, so the application must be a
		// Session; without a login the host activity is finished.
		loginInfo = ((Session) context
				.getApplicationContext()).getLoginResult();
		if(loginInfo==null){
			((Activity) context).finish();
		}
		hideFooterRefresh();
		// Removing the scroll listener stops automatic paging, so pages are requested only through
		// loadPage.
		getListView().setOnScrollListener(null);
		// startPage 0 with pageCount 1 makes the first loadPage request page 1.
		startPage = 0;
		pageCount = 1; 
		startLoading();
		innerListView = getListView();
		innerListView.setAdapter(adapter);
		innerListView.setOnItemLongClickListener(longClickListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		themePrefs = activity.getSharedPreferences("theme", Context.MODE_PRIVATE);
	}

	protected void updateEmptyView() {
		if (messages.size() == 0)
			emptyTextView
					.setText("");
		else {
			emptyTextView.setText("");
		}
	}
	@Override
	protected void loadPage(int page){
		// While startPage is in range, the argument is replaced by the next page: startPage 0 with
		// pageCount 1 gives page 1, and startPage 2 with pageCount 5 gives page 3.
		if(startPage>=0&&startPage<pageCount)page=startPage+1;
		// When more than one page is known, a request for page 1 is refused with a no-more toast
		// instead of reloading; startPage 0 with pageCount 3 also lands here.
		if(pageCount > 1 && page == 1){
			finishLoading(); 
			ToastHelper.showLongToast(activity,"没有更多了*_*");
		}else{
			if (page == 1) {
				startLoading();
			}
			MopAsyncHttpClient client = new MopAsyncHttpClient();
			PersistentCookieStore pcs = new PersistentCookieStore(activity);
			client.setCookieStore(pcs);
			RequestParams params = new RequestParams();
			params.put("pageNum", page); 
			params.put("uid", uid);
			client.get(activity, "http://rest.portal.example/hi/msg/chat.json", params,
					new CallMesSessionResponseHandler(this,page));
		}
	}
	AlertDialog dialog;
	private AdapterView.OnItemLongClickListener longClickListener = new UserCallHiMesLongClickListener(this);
	int selectedIndex = 0;
	void deleteMessage(int index){
		showProgressBar();
		// The index is recorded before the lookup, and an index outside messages makes get throw.
		selectedIndex = index;
		if (messages.get(selectedIndex) == null)
			return;
		ChatSessionSidDetail detail = messages.get(index);
		 
		MopAsyncHttpClient httpClient = new MopAsyncHttpClient();
		PersistentCookieStore pcs = new PersistentCookieStore(activity);
		httpClient.setCookieStore(pcs);
		RequestParams params = new RequestParams();
		// The chat session id and the message id together identify the message to delete.
		params.put("sid", detail.getChatSessionId());
		params.put("id", detail.getMsgId());
		httpClient.get(activity, "http://rest.portal.example/hi/msg/del-chat.json",
				params, new DeleteLogResponseHandler(this));
	} 
	private void sendChat(String content) {
		showProgressBar();
		MopAsyncHttpClient httpClient = new MopAsyncHttpClient();
		PersistentCookieStore pcs = new PersistentCookieStore(activity);
		httpClient.setCookieStore(pcs);
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("content",content);
		params.put("myName",loginInfo.getUserName());
		httpClient.get(activity, "http://rest.portal.example/hi/msg/send-chat.json",
				params, new SendMessageResponseHandler(this,content));
	}
	@SuppressLint("NewApi")
	BaseAdapter adapter = new CallMesListAdapter(this);
			
	ListView innerListView;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void updateTheme() {
		super.updateTheme();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	View.OnClickListener callback; 
	public void sendChatWithCallback(String content,View.OnClickListener callback){
		sendChat(content);
		// The callback is stored only after sendChat has sent the request, and it stays until the
		// next call replaces it.
		this.callback=callback;
	}
}
