/*
 * Handles the reply to a topic post page request. After ending the loading state it parses the
 * result field and shows the server error if there is one. Otherwise it appends the page's posts
 * to the fragment's list in server order and refreshes the adapter, with page 1 replacing the list
 * instead. updateEmptyView runs after every outcome, including a parse exception.
 */
package com.lannonex.fragments;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.model.PageInfo;
import com.lannonex.result.TopicDetailListItemResult;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class TopicDetailResponseHandler extends AsyncHttpResponseHandler {

	final TopicDetailListFragement fragment;
	TopicDetailResponseHandler(TopicDetailListFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int code, Header[] headers, byte[] body) {
		fragment.finishLoading();
		TopicDetailListItemResult result;
		try {
			result = JsonUtils.parseField(new String(body), TopicDetailListItemResult.class, "result");
			if (!TextUtils.isEmpty(result.getError())) {
				ToastHelper.showLongToast(fragment.activity, result.getError());
			} else if (result.getEntityList() != null) {
				PageInfo page = result.getPageInfo();
				if (page != null) {
					// The page numbers from the server are copied to the fragment whenever the
					// reply carries them.
					fragment.pageCount = page.getAllPage();
					fragment.startPage = page.getPage();
					if (fragment.startPage == 1) {
						fragment.topics.clear();
					}
				}
				fragment.topics.addAll(result.getEntityList());
				fragment.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			// Parse failures are only logged; the list keeps whatever it held before.
			e.printStackTrace();
		}
		fragment.updateEmptyView();
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		fragment.updateEmptyView();
		fragment.finishLoading();
		ErrorToaster.showError(fragment.activity, error);
	}
}
