/*
 * Handles one page of the subject list. It sets the fragment's page count and current page from
 * the reply, replaces the list on page 1 or appends otherwise, and caches the entries it received.
 * On failure, with nothing shown, it sets an empty-state message.
 */
package com.lannonex.fragments;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.db.CacheManager;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.SubjectListResult;

import org.apache.http.Header;

class SubjectListHandler extends AsyncHttpResponseHandler {
	
	final DzhFragement fragment;
	
	SubjectListHandler(DzhFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		fragment.finishLoading();
		try {
			String response = new String(responseBody);
			// The page count below rounds up: 45 total entries give (45 + 19) / 20 = 3 pages, and
			// 0 entries give 0.
			SubjectListResult result = JsonUtils.parseObject(response,
					SubjectListResult.class);
			// Page count, with 20 entries per page
			fragment.pageCount = (result.getResult().getTotalCounts() + 20 - 1)
					/ 20;
			fragment.startPage = result.getResult().getPageNum();
			// Page 1 clears old subjects before the append, so a reload does not duplicate
			// entries.
			if (fragment.startPage == 1) {
				fragment.showFooter();
				fragment.setEmptyText("");
				fragment.subjects.clear();
			}
			fragment.subjects.addAll(result.getResult().getEntityList());
			fragment.adapter.notifyDataSetChanged();
			// Only this page's entries are cached, and the second argument is always 1, whatever
			// page arrived.
			CacheManager.getInstance().saveTopicList(result.getResult().getEntityList(), 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		ErrorToaster.showError(fragment.context,error);
		fragment.finishLoading();
		// The failure text appears only when the first page has nothing to show; a failed later
		// page keeps the loaded rows.
		if (fragment.startPage == 1 && fragment.subjects.size() == 0) {

			fragment.setEmptyText("获取数据失败");
			fragment.hideFooterRefresh();
		}

	}

}
