/*
 * Handles the response for TieziPubListFragement's list: the JSON's "result" field is parsed into
 * a list result, a server error message is shown as a toast, and otherwise the entries are
 * appended, replacing the list when the page info reports page 1. Paging fields come from that
 * page info. Success and failure both end the loading state and refresh the empty view.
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

class TieziPubResponseHandler extends AsyncHttpResponseHandler {

    final TieziPubListFragement fragment;

    TieziPubResponseHandler(TieziPubListFragement fragement) {
        this.fragment = fragement;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        // Loading ends before parsing, so it ends even if parsing throws.
        fragment.finishLoading();
        MopUtils.handleResponseError(fragment.context, response);
        try {
            String result = new String(response);
            // Only the "result" field of the JSON is mapped onto MyListItemResult.
            MyListItemResult listResult = JsonUtils.parseField(result, MyListItemResult.class, "result");
            // An error message takes precedence over entries; a null entity list without an error
            // leaves the list unchanged.
            if (!TextUtils.isEmpty(listResult.getError())) {
                ToastHelper.showLongToast(fragment.activity, listResult.getError());
            } else if (listResult.getEntityList() != null) {
                PageInfo page = listResult.getPageInfo();
                // Without page info, the entries are appended and startPage and pageCount keep
                // their old values.
                if (page != null) {
                    fragment.pageCount = page.getAllPage();
                    fragment.startPage = page.getPage();
                    // Page 1 is a fresh load, so old entries are dropped before the new ones are
                    // added.
                    if (fragment.startPage == 1) {
                        fragment.subjects.clear();
                    }
                }
                fragment.subjects.addAll(listResult.getEntityList());
                fragment.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Parse failures are only logged; the empty view is still refreshed below.
            e.printStackTrace();
        }

        // Runs after every success path, including server errors and parse failures.
        fragment.updateEmptyView();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        // On failure the list keeps what it already had; only the empty view, loading state and
        // error toast change.
        fragment.updateEmptyView();
        fragment.finishLoading();
        ErrorToaster.showError(fragment.activity, e);
    }
}
