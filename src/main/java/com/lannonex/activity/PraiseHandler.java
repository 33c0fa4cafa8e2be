/*
 * Handles the response to praising a reply. On success it toasts the server message, raises the
 * praise count on the nearest type 2 row above the selected item, marks that item praised and
 * refreshes the list. Otherwise it toasts the server error. Network failures go to ErrorToaster.
 */
package com.lannonex.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.CommonResult;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class PraiseHandler extends AsyncHttpResponseHandler {
    final PostDetailActivity activity;

    PraiseHandler(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
        try {
            String json = new String(data);
            CommonResult commonResult = JsonUtils.parseObject(json, CommonResult.class);
            if (!StringUtils.isEmpty(commonResult.getResult().getSuccess())) {
                ToastHelper.showToast(activity, commonResult.getResult().getSuccess());
                // Relies on selectedPosition being unchanged since the request. The count is
                // raised on the reply's head row (type 2) before it, and the praised flag is set
                // on the item itself.
                int head = activity.selectedPosition - 1;
                // The search steps back one row at a time: with selectedPosition 7 and the head
                // row at 5, it checks 6 and then stops at 5.
                while (activity.postItems.get(head).type != 2) {
                    head--;
                }
                activity.postItems.get(head).praiseCount++;
                activity.postItems.get(activity.selectedPosition).isPraised = true;
                // One adapter refresh shows the raised count and the praised state together.
                activity.postAdapter.notifyDataSetChanged();
            } else {
                ToastHelper.showToast(activity, commonResult.getResult().getError());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
        ErrorToaster.showError(activity, e);
    }
}
