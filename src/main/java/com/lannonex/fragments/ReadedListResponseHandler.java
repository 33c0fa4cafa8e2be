/*
 * Processes a page of ReadedListFragement's list: it ends the loading state, parses the "result"
 * field, and either toasts the server error or merges the entities into subjects and refreshes the
 * adapter. pageCount and startPage are copied from the response's page info; page 1 replaces the
 * list while later pages append. Both callbacks update the empty view.
 */
package com.lannonex.fragments;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.model.PageInfo;
import com.lannonex.result.MyListItemResult;
import com.lannonex.util.MopUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class ReadedListResponseHandler extends AsyncHttpResponseHandler {
	final ReadedListFragement fragment;

	ReadedListResponseHandler(ReadedListFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		this.fragment.finishLoading();
		// The raw body is passed to MopUtils.handleResponseError before parsing; the parse below
		// runs regardless.
		MopUtils.handleResponseError(this.fragment.context, responseBody);
		try {
			MyListItemResult infoJson = JsonUtils.parseField(
					new String(responseBody), MyListItemResult.class, "result");
			if (!TextUtils.isEmpty(infoJson.getError())) {
				ToastHelper.showLongToast(this.fragment.activity, infoJson.getError());
			} else if (infoJson.getEntityList() != null) {
				PageInfo pageInfo = infoJson.getPageInfo();
				if (pageInfo != null) {
					this.fragment.pageCount = pageInfo.getAllPage();
					this.fragment.startPage = pageInfo.getPage();
					// Clearing happens only when page info reports page 1, so a response without
					// page info is appended to whatever is already shown.
					if (this.fragment.startPage == 1) {
						this.fragment.subjects.clear();
					}
				}
				this.fragment.subjects.addAll(infoJson.getEntityList());
				this.fragment.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sits after the try so the empty view is updated even when parsing throws.
		this.fragment.updateEmptyView();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		this.fragment.updateEmptyView();
		this.fragment.finishLoading();
		ErrorToaster.showError(this.fragment.activity, error);
	}
}
