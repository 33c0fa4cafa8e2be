/*
 * Applies one page of the followed-users list from the server to the fragment. The page info
 * updates pageCount and startPage. Page 1 replaces the existing items and later pages append to
 * them, after which the adapter is refreshed. Both success and failure end the loading display and
 * recompute the empty-state tip.
 */
package com.lannonex.fragments;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.model.PageInfo;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.InterestMansResult;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class InterestListResponseHandler extends AsyncHttpResponseHandler {

    final InteresTatListFragement fragment;

    InterestListResponseHandler(InteresTatListFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
        // Cleared first; updateEmptyTip at the end works from the final item count.
        fragment.emptyTextView.setText("");
        fragment.finishLoading();
        fragment.loading = false;
        try {
            InterestMansResult result = JsonUtils.parseField(new String(arg2), InterestMansResult.class, "result");
            if (!TextUtils.isEmpty(result.getError())) {
                ToastHelper.showLongToast(fragment.activity, result.getError());
            } else if (result.getEntityList() != null) {
                PageInfo pageInfo = result.getPageInfo();
                // Without page info the entities are appended and the paging fields are left
                // unchanged.
                if (pageInfo != null) {
                    fragment.pageCount = pageInfo.getAllPage();
                    fragment.startPage = pageInfo.getPage();
                    // A reply for page 1, such as after a pull-to-refresh, replaces the list. Page
                    // 2 or later is added after the rows already shown.
                    if (fragment.startPage == 1) {
                        fragment.items.clear();
                    }
                }
                fragment.items.addAll(result.getEntityList());
                fragment.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when parsing threw, because the catch only logs.
        fragment.updateEmptyTip();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
        // The items are left unchanged on failure.
        fragment.finishLoading();
        fragment.updateEmptyTip();
        ErrorToaster.showError(fragment.activity, arg3);
    }

};
