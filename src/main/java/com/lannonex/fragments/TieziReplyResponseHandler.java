/*
 * Handles the response for TieziReplyListFragement's list: the JSON's "result" field is parsed, a
 * server error message is shown as a toast, and otherwise entries are appended, replacing the list
 * when the page info reports page 1. After each accepted batch startPage is raised by one, so it
 * points past the page just received. Success and failure both end the loading state and refresh
 * the empty view.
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

class TieziReplyResponseHandler extends AsyncHttpResponseHandler {

    final TieziReplyListFragement fragment;

    TieziReplyResponseHandler(TieziReplyListFragement fragement) {
        this.fragment = fragement;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        fragment.finishLoading();
        // The fragment's loading flag is cleared on success, before parsing.
        fragment.loading = false;
        MopUtils.handleResponseError(fragment.context, response);
        try {
            String result = new String(response);
            // Only the "result" field of the JSON is mapped onto MyListItemResult.
            MyListItemResult listResult = JsonUtils.parseField(result, MyListItemResult.class, "result");
            // An error message takes precedence over entries; a null entity list without an error
            // changes nothing.
            if (!TextUtils.isEmpty(listResult.getError())) {
                ToastHelper.showLongToast(fragment.activity, listResult.getError());
            } else if (listResult.getEntityList() != null) {
                PageInfo page = listResult.getPageInfo();
                if (page != null) {
                    fragment.pageCount = page.getAllPage();
                    fragment.startPage = page.getPage();
                    // Page 1 is a fresh load, so old entries are dropped first.
                    if (fragment.startPage == 1) {
                        fragment.subjects.clear();
                    }
                }
                // Example: page info for page 2 of 5 sets pageCount to 5 and startPage to 2, then
                // 3 here; without page info startPage still rises by one.
                fragment.startPage++;
                fragment.subjects.addAll(listResult.getEntityList());
                fragment.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Parse failures are only logged; the empty view is still refreshed below.
            e.printStackTrace();
        }

        fragment.updateEmptyView();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        // On failure the list and startPage keep their values; only the empty view, loading state
        // and error toast change.
        fragment.updateEmptyView();
        fragment.finishLoading();
        ErrorToaster.showError(fragment.activity, e);
    }
}
