/*
 * Handles the reply to the account lookup in FindPassWordActivity's password-recovery flow,
 * reading and writing that activity's package-visible fields directly. Both callbacks first
 * dismiss the activity's progress dialog, so it must have been shown before the request was sent.
 * A reply with an empty error moves the screen from step one to step two and fills in the bound
 * email and mobile. Otherwise the server's error text is shown as a toast.
 */
package com.lannonex.activity;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.AccountResult;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;
import com.lannonex.json.JsonUtils;

import org.apache.http.Header;

class AccountInfoHandler extends AsyncHttpResponseHandler {
    private final FindPassWordActivity activity;
    
    AccountInfoHandler(FindPassWordActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        this.activity.progressDialog.dismiss();
        try {
            // new String(responseBody) decodes with the platform default charset. A null body or
            // unparseable JSON throws here and lands in the catch below, so the screen stays on
            // step one.
            String json = new String(responseBody);
            AccountResult accountResult = JsonUtils.parseObject(json,
                                          AccountResult.class);
            if (StringUtils.isEmpty(accountResult.getResult().getError())) {
                this.activity.stepOneLayout.setVisibility(View.GONE);
                this.activity.stepTwoLayout.setVisibility(View.VISIBLE);
    
                // Only a bind flag of exactly 1 counts as bound. Any other value, including 0,
                // shows the "未绑定邮箱" placeholder (no email bound) instead of the address, and the
                // mobile check below works the same way.
                if (accountResult.getResult().getBindEmail() == 1) {
                    this.activity.emailText.setText(accountResult.getResult()
                                                    .getEmail());
                } else {
                    this.activity.emailText.setText("未绑定邮箱");
                }
                if (accountResult.getResult().getBindMobile() == 1) {
                    this.activity.phoneNumText.setText(accountResult
                                                       .getResult().getMobile());
                } else {
                    this.activity.phoneNumText.setText("未绑定手机号");
                }
            } else {
                ToastHelper.showToast(this.activity, accountResult.getResult()
                                      .getError());
            }
        } catch (Exception e) {
            // Parse and null-access failures are only logged, so the user sees no message and the
            // dialog is already gone.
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
