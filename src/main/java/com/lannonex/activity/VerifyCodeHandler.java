/*
 * Handles the reply to the verification-code check in FindPassWordActivity. On success the
 * sent-code layout is hidden and step four, the new-password form, appears. An error text is shown
 * as a toast and the code layout stays so the user can retry. Every path, including a network
 * failure, first dismisses the progress dialog.
 */
package com.lannonex.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.CommonResult;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;
import com.lannonex.json.JsonUtils;

import org.apache.http.Header;

class VerifyCodeHandler extends AsyncHttpResponseHandler {
    private final FindPassWordActivity activity;
    
    VerifyCodeHandler(FindPassWordActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.progressDialog.dismiss();
        try {
            String json = new String(responseBody);
            CommonResult commonResult = JsonUtils.parseObject(json,
                                        CommonResult.class);
            // The error is checked first. A reply with neither error nor success leaves the screen
            // unchanged and shows no message.
            if (!StringUtils.isEmpty(commonResult.getResult().getError())) {
                ToastHelper.showToast(activity, commonResult.getResult()
                                      .getError());
            } else if (!StringUtils.isEmpty(commonResult.getResult().getSuccess())) {
                this.activity.mailResultLayout.setVisibility(View.GONE);
                this.activity.stepFourLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Parse failures are only logged, and the user stays on the code step.
            e.printStackTrace();
        }
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
        this.activity.progressDialog.dismiss();
        ErrorToaster.showError(this.activity, error);
    }
}
