/*
 * Loads one page of chat sessions into UserCallListFragement. The page info in the reply updates
 * pageCount and startPage. Page 1 replaces the list, while any later page is appended to it, and
 * then the adapter is refreshed. Loading state is cleared before parsing and the empty view is
 * updated afterwards in every case, so even a bad body leaves the screen consistent.
 */
package com.lannonex.fragments;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.model.PageInfo;
import com.lannonex.result.MyChatSessionResult;
import com.lannonex.util.MopUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class MyChatSessionResponseHandler extends AsyncHttpResponseHandler {
	final UserCallListFragement fragment;

	MyChatSessionResponseHandler(UserCallListFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The empty text is blanked first, so no old message shows while the result is applied.
		fragment.emptyTextView.setText("");
		fragment.finishLoading();
		MopUtils.handleResponseError(fragment.context, responseBody);
		fragment.loading = false;

		try {
			String text = new String(responseBody);
			MyChatSessionResult result = JsonUtils
					.parseField(text, MyChatSessionResult.class, "result");
			if (!TextUtils.isEmpty(result.getError())) {
				ToastHelper.showLongToast(fragment.activity, result.getError());
			} else {
				if (result.getSession() != null) {
					PageInfo userPageInfo = result.getSession().getPageInfo();
					// Without page info the list is not cleared, so the entities are appended to
					// the rows already shown.
					if (userPageInfo != null) {
						fragment.pageCount = userPageInfo.getAllPage();
						fragment.startPage = userPageInfo.getPage();
						if (fragment.startPage == 1) {
							fragment.sessions.clear();
						}
					}
					fragment.sessions.addAll(result.getSession()
							.getEntityList());
					fragment.adapter.notifyDataSetChanged();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		fragment.updateEmptyView();

	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		fragment.finishLoading();
		fragment.updateEmptyView();
		ErrorToaster.showError(fragment.activity, error);
	}
}
