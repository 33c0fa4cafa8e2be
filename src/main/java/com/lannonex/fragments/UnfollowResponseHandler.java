/*
 * Applies the server reply to an unfollow request. An error message is shown as a long toast. A
 * success message removes the row at fragment.selectedPosition, lowers the follower count shown by
 * the host MyFollowListActivity and refreshes the empty hint. A reply with neither message shows a
 * generic failure toast.
 */
package com.lannonex.fragments;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.activity.MyFollowListActivity;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.ResultTypeResult;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class UnfollowResponseHandler extends AsyncHttpResponseHandler {

    UnfollowResponseHandler(FollowListFragement fragment){
        super();
        this.fragment = fragment;
    }
    final FollowListFragement fragment;
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        fragment.hideProgressBar();
        fragment.loading = false;
        try {
            ResultTypeResult result = JsonUtils.parseField(
                    new String(responseBody), ResultTypeResult.class, "result");
            if (!TextUtils.isEmpty(result.getError())) {
                ToastHelper.showLongToast(fragment.activity, result.getError());
            }else if(!TextUtils.isEmpty(result.getSuccess())){
                // The removed row is whatever selectedPosition holds, so the fragment must set it
                // to the chosen row before the request is sent.
                fragment.followers.remove(fragment.selectedPosition);
                fragment.adapter.notifyDataSetChanged();
                fragment.followCount--;
                ((MyFollowListActivity)fragment.context) .setFollowCount(fragment.followCount >= 0 ? fragment.followCount : 0);
                fragment.updateEmptyHint();
                ToastHelper.showLongToast(fragment.activity, result.getSuccess());
            }else{
                ToastHelper.showLongToast(fragment.activity, "操作失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        fragment.hideProgressBar();
        // A page number below 1 is raised to 1; any value of 1 or more is kept.
        fragment.startPage = fragment.startPage >= 1 ? fragment.startPage : 1;
        ErrorToaster.showError(fragment.activity, throwable);
    }
}
