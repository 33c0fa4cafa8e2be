/*
 * Handles the reply to a request for an SMS verification code. The code button is re-enabled
 * first. A success text disables it again and sends the first message to the countdown handler,
 * which re-enables the button when the count runs out. An error text is only toasted and leaves
 * the button enabled.
 */
package com.lannonex.fragments;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.LoginResult;
import com.lannonex.util.StringUtils;

import org.apache.http.Header;

class SmsCodeResponseHandler extends AsyncHttpResponseHandler {

    final LoginFragement fragment;

    SmsCodeResponseHandler(LoginFragement fragement) {
        this.fragment = fragement;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
        fragment.getCodeButton.setEnabled(true);
        try {
            LoginResult result = JsonUtils.parseObject(new String(arg2), LoginResult.class);
            // Success is checked before error, so a reply with both shows only the success text
            // and still starts the countdown.
            if (!StringUtils.isEmpty(result.getResult().getSuccess())) {
                fragment.getCodeButton.setEnabled(false);
                fragment.countdownHandler.sendEmptyMessage(1);
                Toast.makeText(fragment.activity, result.getResult().getSuccess(), Toast.LENGTH_SHORT).show();
            } else if (!StringUtils.isEmpty(result.getResult().getError())) {
                Toast.makeText(fragment.activity, result.getResult().getError(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
        // Re-enabled so the user can request the code again after a network failure.
        fragment.getCodeButton.setEnabled(true);
        ErrorToaster.showError(fragment.activity, arg3);
    }

}
