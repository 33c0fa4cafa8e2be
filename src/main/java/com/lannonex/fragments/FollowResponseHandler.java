/*
 * Applies the server reply to a follow or unfollow request for the item at
 * fragment.selectedPosition. isFollow is the item's state before the request. On success the item
 * is flipped, the list is redrawn and a toast confirms the action; the confirmation gets a cancel
 * prefix when it was an unfollow. An error text in the parsed result is shown instead, and parse
 * exceptions are only logged.
 */
package com.lannonex.fragments;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.ResultTypeResult;
import com.lannonex.util.MopUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class FollowResponseHandler extends AsyncHttpResponseHandler {

    /**
     * The state before the request. For example, true means an unfollow was sent and the item
     * becomes unfollowed on success.
     */
    private final boolean isFollow;

    final InteresTatListFragement fragment;

    FollowResponseHandler(InteresTatListFragement fragment, boolean isFollow) {
        this.fragment = fragment;
        this.isFollow = isFollow;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
        fragment.hideProgressBar();
        MopUtils.handleResponseError(fragment.context, arg2);
        // The loading flag is cleared only on this path; onFailure leaves it as it was.
        fragment.loading = false;
        try {
            ResultTypeResult result = JsonUtils.parseField(new String(arg2), ResultTypeResult.class, "result");
            if (!TextUtils.isEmpty(result.getError())) {
                ToastHelper.showLongToast(fragment.activity, result.getError());
            } else {
                // Relies on selectedPosition still pointing at the same item it pointed to when
                // the request was sent.
                fragment.items.get(fragment.selectedPosition).setFollow(!isFollow);
                fragment.adapter.notifyDataSetChanged();
                ToastHelper.showLongToast(fragment.activity, new StringBuilder(isFollow ? "取消" : "").append("关注成功").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
        fragment.hideProgressBar();
        // Keeps startPage at least 1: a value of 0 becomes 1, while 3 stays 3.
        fragment.startPage = fragment.startPage >= 1 ? fragment.startPage : 1;
        ErrorToaster.showError(fragment.activity, arg3);
    }

};
