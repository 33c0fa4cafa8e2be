/*
 * Handles the reply to sending a chat message from UserCallHiMesListFragement. When resultType is
 * true, it appends a local copy of the sent text, stamped with the logged-in uid and the current
 * time. It then scrolls to that message and notifies the fragment's optional callback. Otherwise
 * it shows the server error, or a fixed send-failed text when the error is empty.
 */
package com.lannonex.fragments;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.ChatSessionSidDetail;
import com.lannonex.result.ResultTypeResult;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class SendMessageResponseHandler extends AsyncHttpResponseHandler {
	final UserCallHiMesListFragement fragment;
	private final String content;

	SendMessageResponseHandler(UserCallHiMesListFragement fragment,
			String content) {
		this.fragment = fragment;
		this.content = content;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		fragment.finishLoading();
		fragment.loading = false;
		try {
			String text = new String(responseBody);
			ResultTypeResult result = JsonUtils
					.parseField(text, ResultTypeResult.class, "result");
			if (result.isResultType()) {
				// The message is built here from the text kept by the constructor, so it appears
				// without another request.
				ChatSessionSidDetail m = new ChatSessionSidDetail();
				m.setContent(content);
				m.setSendUid(fragment.loginInfo.getUid());
				m.setCreateTime(System.currentTimeMillis());
				fragment.messages.add(m);
				fragment.adapter.notifyDataSetChanged();
				// Selecting the last index scrolls the list to the new message.
				fragment.innerListView.setSelection(fragment.messages.size() - 1);
				if (fragment.callback != null) {
					fragment.callback.onClick(null);
				}
				fragment.updateEmptyView();
			} else {
				if (TextUtils.isEmpty(result.getError())) {
					ToastHelper.showLongToast(fragment.activity, "发送信息失败");
				} else {
					ToastHelper.showLongToast(fragment.activity,
							result.getError());
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		fragment.finishLoading();
		// startPage is raised to at least 1, so 0 becomes 1.
		fragment.startPage = fragment.startPage < 1 ? 1 : fragment.startPage;
		ErrorToaster.showError(fragment.activity, error);
	}
}
