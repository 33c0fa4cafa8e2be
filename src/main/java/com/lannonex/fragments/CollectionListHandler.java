/*
 * Handles the HTTP response for CollectionListFragement's paged list. On success it ends the
 * loading state, parses the "result" field, shows any server error as a toast, and otherwise
 * records the paging numbers and appends the entities before refreshing the adapter. Both outcomes
 * end by recomputing the empty-list text.
 */
package com.lannonex.fragments;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.model.PageInfo;
import com.lannonex.result.MyListItemResult;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.util.MopUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class CollectionListHandler extends AsyncHttpResponseHandler {

	final CollectionListFragement fragment;

	CollectionListHandler(CollectionListFragement fragement) {
		super();
		this.fragment = fragement;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		fragment.emptyTextView.setText("");
		fragment.finishLoading();
		// Server-reported errors are handled from the raw bytes before parsing, so this runs even
		// if the JSON later fails to parse.
		MopUtils.handleResponseError(fragment.context, responseBody);

		try {
			MyListItemResult result = JsonUtils.parseField(new String(responseBody), MyListItemResult.class, "result");
			if (!TextUtils.isEmpty(result.getError())) {
				ToastHelper.showLongToast(fragment.activity, result.getError());
			} else if (result.getEntityList() != null) {
				PageInfo pageInfo = result.getPageInfo();
				if (pageInfo != null) {
					fragment.pageCount = pageInfo.getAllPage();
					fragment.startPage = pageInfo.getPage();

					// A response for page 1 is a fresh load, so earlier rows are dropped and the
					// new page replaces them instead of being appended.
					if (fragment.startPage == 1) {
						fragment.subjects.clear();
					}
				}

				// Without pageInfo, entities are appended and the existing rows are kept.
				fragment.subjects.addAll(result.getEntityList());
				fragment.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs after the try block, so the empty text is updated even when parsing threw.
		fragment.updateEmptyText();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		fragment.updateEmptyText();
		fragment.finishLoading();

		ErrorToaster.showError(fragment.activity, error);
	}
}
