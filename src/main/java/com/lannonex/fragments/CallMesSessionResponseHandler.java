/*
 * Handles the reply to a chat-session page request. It ends the loading state, parses the result
 * field into a session page, merges that page's messages into the fragment's list, refreshes the
 * adapter and picks the row to show. A scrollMode of 1 jumps to the newest row. Any other value
 * keeps the reader near the rows that were on screen before older ones were added above them.
 */
package com.lannonex.fragments;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.model.PageInfo;
import com.lannonex.result.ChatSessionSidDetail;
import com.lannonex.result.MyChatSessionDetailListResult;
import com.lannonex.util.MopUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class CallMesSessionResponseHandler extends AsyncHttpResponseHandler {
	
	final UserCallHiMesListFragement fragment;
	/**
	 * 1 means show the last row; any other value means keep the position after a page is
	 * prepended.
	 */
	private final int scrollMode;
	
	CallMesSessionResponseHandler(UserCallHiMesListFragement fragment, int scrollMode) {
		this.fragment = fragment;
		this.scrollMode = scrollMode;
	}

	@Override
	public void onSuccess(int code, Header[] headers, byte[] body) {
		fragment.emptyTextView.setText("");
		fragment.finishLoading();
		MopUtils.handleResponseError(fragment.context, body);
		// The flag is cleared before parsing, so an exception below still leaves loading false.
		fragment.loading = false;
		try {
			MyChatSessionDetailListResult result = JsonUtils.parseField(new String(body),
					MyChatSessionDetailListResult.class, "result");
			if (!TextUtils.isEmpty(result.getError())) {
				ToastHelper.showLongToast(fragment.activity, result.getError());
			} else if (result.getSession() != null) {
				PageInfo page = result.getSession().getPageInfo();
				if (page != null) {
					fragment.pageCount = page.getAllPage();
					fragment.startPage = page.getPage();
					// Page 1 is a fresh load, so the old rows are dropped instead of merged.
					if (fragment.startPage == 1) {
						fragment.messages.clear();
					}
				}
				// older messages are prepended so the list stays in chronological order
				for (ChatSessionSidDetail sesDeta : result.getSession().getEntityList()) {
					// contains relies on the entity's equals, so a message that is already listed
					// is not added twice.
					if (!fragment.messages.contains(sesDeta)) {
						fragment.messages.add(0, sesDeta);
					}
				}
				fragment.adapter.notifyDataSetChanged();
				
				if (scrollMode == 1) {
					fragment.innerListView.setSelection(fragment.messages.size()-1);
				} else {
					// After the page is prepended, index p is the first row that was already
					// there. Example: with 20 rows shown and 10 new ones arriving, the size
					// becomes 30 and row 10 is selected. If the list holds only this page, p
					// equals the size and steps back to the last row, so 10 of 10 becomes 9.
					int p = result.getSession().getEntityList().size();
					int currItem = p > 0 ? p : 0;
					if (currItem == fragment.messages.size()) {
						currItem = currItem -1;
					}
					fragment.innerListView.setSelection(currItem);
				}
			}
		} catch (Exception e) {
			// Parse failures, including a missing entity list, are only logged, and
			// updateEmptyView still runs afterwards.
			e.printStackTrace();
		}
		fragment.updateEmptyView();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
		fragment.finishLoading();
		fragment.updateEmptyView();
		ErrorToaster.showError(fragment.activity, e);
	}

}
