/*
 * Applies the HTTP response of a notice deletion to the message list fragment. On success it
 * clears the progress state and parses the "result" field. When the server reports success, it
 * removes either the selected notice or, for a clear-all request, every notice, then refreshes the
 * adapter and empty view. Server errors and network failures are shown as toasts.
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

class DeleteNoticeHandler extends AsyncHttpResponseHandler {
    final MessageListFragement fragment;
    /**
     * Only compared with -99, which marks a clear-all request.
     */
    private final int requestType;

    DeleteNoticeHandler(MessageListFragement fragment, int requestType) {
        this.fragment = fragment;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        fragment.hideProgressBar();
        fragment.loading = false;
        MopUtils.handleResponseError(fragment.context, responseBody);
        try {
            String response = new String(responseBody);
            ResultTypeResult result = JsonUtils.parseField(response, ResultTypeResult.class, "result");
            if(!TextUtils.isEmpty(result.getError())){
                ToastHelper.showLongToast(fragment.activity, result.getError());
            }else{
                if(result.isResultType()){
                    // A non-negative selectedPosition takes precedence: selectedPosition 3 removes
                    // notice 3 even when requestType is -99. If no position is selected and the
                    // request is not -99, nothing is removed, but the success toast still shows.
                    if(fragment.selectedPosition >= 0){
                        fragment.notices.remove(fragment.selectedPosition);
                    }else if(requestType == -99){
                        fragment.notices.clear();
                    }
                    fragment.adapter.notifyDataSetChanged();
                    fragment.updateEmptyView();
                    ToastHelper.showLongToast(fragment.activity, "删除成功");
                }else{
                    ToastHelper.showLongToast(fragment.activity, "操作失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {
        fragment.hideProgressBar();
        // Clamps startPage to at least 1, so 0 becomes 1 and 4 stays 4.
        fragment.startPage = (fragment.startPage >= 1? fragment.startPage : 1);
        ErrorToaster.showError(fragment.activity, error);
    }
}
