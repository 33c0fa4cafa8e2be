/*
 * Handles the reply to a session-delete request from UserCallListFragement. It ends the loading
 * state and lets MopUtils inspect the raw body. When resultType is true, it removes the fragment's
 * selected session, or clears all sessions when no row is selected and the position given is -99,
 * then refreshes the list and empty view. A false resultType or a server error only produces a
 * toast.
 */
package com.lannonex.fragments;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.ResultTypeResult;
import com.lannonex.util.MopUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class DeleteCallResponseHandler extends AsyncHttpResponseHandler {
	final UserCallListFragement fragment;
	private final int position;

	DeleteCallResponseHandler(UserCallListFragement fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		fragment.finishLoading();
		fragment.loading = false;
		MopUtils.handleResponseError(fragment.context, responseBody);
		try {
			String text = new String(responseBody);
			ResultTypeResult result = JsonUtils
					.parseField(text, ResultTypeResult.class, "result");
			if (!TextUtils.isEmpty(result.getError())) {
				ToastHelper.showLongToast(fragment.activity, result.getError());
			} else {
				if (result.isResultType()) {
					// Removal follows the fragment's selectedIndex, not this handler's position.
					// The position is consulted only when selectedIndex is negative.
					if (fragment.selectedIndex >= 0) {
						fragment.sessions.remove(fragment.selectedIndex);
					} else {
						if (position == -99) {
							fragment.sessions.clear();
						}
					}
					fragment.adapter.notifyDataSetChanged();
					fragment.updateEmptyView();
					ToastHelper.showLongToast(fragment.activity, "删除成功");

				} else {
					ToastHelper.showLongToast(fragment.activity, "操作失败");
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
		// startPage is raised to at least 1, so a value of 0 becomes 1 after a failed delete.
		fragment.startPage = fragment.startPage < 1 ? 1 : fragment.startPage;
		ErrorToaster.showError(fragment.activity, error);
	}
}
