/*
 * Parses a page of SubBoardFragement subjects and merges it into the shared subjects list.
 * pageCount comes from the total count and startPage from the returned page number; page 1 clears
 * the list, shows the footer and blanks the empty text, while later pages append. An empty first
 * page, a failed request with nothing loaded, and a parse failure with nothing loaded are reported
 * through SubBoardFragement.deliverResult.
 */
package com.lannonex.fragments;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.SubjectListResult;

import org.apache.http.Header;

class SubBoardLoadHandler extends AsyncHttpResponseHandler {
	final SubBoardFragement fragment;

	SubBoardLoadHandler(SubBoardFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (this.fragment.activity != null) {
			ErrorToaster.showError(this.fragment.activity, error);
		}
		this.fragment.finishLoading();
		// Only a failed first page with no data shown is reported; a failed later page keeps the
		// current list.
		if (this.fragment.startPage == 1 && this.fragment.subjects.size() == 0) {
			SubBoardFragement.deliverResult(this.fragment, null);
		}
	}

	@Override
	public void onSuccess(int code, Header[] header, byte[] responseBody) {
		SubjectListResult sallResult = null;
		this.fragment.finishLoading();
		try {
			sallResult = JsonUtils.parseObject(
					new String(responseBody), SubjectListResult.class);
			// 20 items per page, rounded up
			this.fragment.pageCount = (sallResult.getResult().getTotalCounts() + 20 - 1) / 20;
			this.fragment.startPage = sallResult.getResult().getPageNum();
			if (this.fragment.startPage == 1) {
				// An empty first page returns before clearing, so the list keeps its previous
				// contents.
				if (sallResult.getResult().getEntityList().size() == 0) {
					SubBoardFragement.deliverResult(this.fragment, null);
					return;
				}
				this.fragment.showFooter();
				this.fragment.setEmptyText("");
				this.fragment.subjects.clear();
			}
			this.fragment.subjects.addAll(sallResult.getResult().getEntityList());
			this.fragment.adapter.notifyDataSetChanged();
		} catch (Exception e) {
			if (this.fragment.subjects.size() == 0) {
				// sallResult is null if parsing itself threw, or the parsed object if a later step
				// failed.
				SubBoardFragement.deliverResult(this.fragment, sallResult);
			}
			e.printStackTrace();
		}
	}
}
