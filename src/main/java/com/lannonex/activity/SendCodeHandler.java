/*
 * Handles the reply to sending a recovery code by email or SMS in FindPassWordActivity. On success
 * it disables the resend text and starts the countdown. It then swaps step two for the sent-code
 * layout and states where the code went. Errors are shown as a toast and leave step two in place.
 * sendType is fixed at construction: 0 means email and any other value means mobile.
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

class SendCodeHandler extends AsyncHttpResponseHandler {
    private final FindPassWordActivity activity;
    private final int sendType;
    
    SendCodeHandler(FindPassWordActivity activity, int sendType) {
        super();
        this.activity = activity;
        this.sendType = sendType;
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        this.activity.progressDialog.dismiss();
        try {
            String json = new String(responseBody);
            CommonResult commonResult = JsonUtils.parseObject(json,
                                        CommonResult.class);
            if (!StringUtils.isEmpty(commonResult.getResult().getError())) {
                ToastHelper.showToast(this.activity, commonResult.getResult()
                                      .getError());
            } else if (!StringUtils.isEmpty(commonResult.getResult().getSuccess())) {
                // The resend text stays disabled until the countdown ends. Message 1 is the same
                // what that FindPassWordCountdownHandler posts to itself each second, and its
                // final tick re-enables the text.
                this.activity.resendMailText.setEnabled(false);
                this.activity.handler.sendEmptyMessage(1);
    
                this.activity.mailResultLayout.setVisibility(View.VISIBLE);
                this.activity.stepTwoLayout.setVisibility(View.GONE);
    
                // The address or number is read back from emailText or phoneNumText, which the
                // account lookup filled earlier. For example, sendType 0 shows "找回密码邮件已发送至 "
                // followed by the bound email.
                this.activity.sendMsgText.setText(sendType == 0 ? "找回密码邮件已发送至 "
                                                  + this.activity.emailText.getText()
                                                  + " 邮箱，请注意查收！" : "验证码已发送至 "
                                                  + this.activity.phoneNumText.getText()
                                                  + " 手机号，请查收！");
            }
        } catch (Exception e) {
            // Parse failures are only logged, so the screen stays on step two.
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
