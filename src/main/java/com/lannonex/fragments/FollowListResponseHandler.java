/*
 * Handles one page of the followed-users list. The reply is parsed from its result field, and a
 * server error is shown as a long toast. Otherwise the page info updates the paging fields and the
 * follower total, page 1 clears the old rows, and the new entries are appended. The loading flag
 * is cleared before parsing, and updateEmptyHint sits after the try block, so it also runs when
 * parsing fails.
 */
package com.lannonex.fragments;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.activity.MyFollowListActivity;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.model.PageInfo;
import com.lannonex.result.InterestMansResult;
import com.lannonex.util.MopUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class FollowListResponseHandler extends AsyncHttpResponseHandler {

	FollowListResponseHandler(FollowListFragement fragment){
		super();
		this.fragment = fragment;
	}
    final FollowListFragement fragment;

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		fragment.emptyTextView.setText("");
		fragment.finishLoading();
        MopUtils.handleResponseError(fragment.context, responseBody);
		fragment.loading = false;
		try {
			InterestMansResult result = JsonUtils.parseField(
					new String(responseBody), InterestMansResult.class, "result");
			if (!TextUtils.isEmpty(result.getError())) {
				ToastHelper.showLongToast(fragment.activity, result.getError());

			} else if (result.getEntityList() != null) {
				PageInfo pageInfo = result.getPageInfo();
				if(pageInfo!= null){
					fragment.pageCount = pageInfo.getAllPage();
					fragment.startPage = pageInfo.getPage();
					// Page 1 is a fresh load, so old rows are dropped. From page 2 onward entries
					// are appended, so after pages 1 and 2 the list holds the entries of both.
					if (fragment.startPage == 1) {
						fragment.followers.clear();
					}
					// The host activity displays the total follower count. The context must be a
					// MyFollowListActivity.
					fragment.followCount = pageInfo.getTotalCounts();
					((MyFollowListActivity)fragment.context) .setFollowCount(fragment.followCount);
				}

				// Entries are appended even when page info is missing, and in that case nothing is
				// cleared first.
				fragment.followers.addAll(result.getEntityList());
                fragment.adapter.notifyDataSetChanged();
			} 
		} catch (Exception e) {
			e.printStackTrace();
		} 
		fragment.updateEmptyHint();
	}

	@Override
	public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
		fragment.finishLoading();
		fragment.updateEmptyHint();
		ErrorToaster.showError(fragment.activity, throwable);
	}
}
