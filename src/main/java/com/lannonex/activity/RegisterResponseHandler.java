/*
 * Handles ThreeRegisterActivity's registration reply. A non-empty success message is toasted, and
 * then thirdLogin is called with the activity's stored qqResult and weiboResult; an error message
 * is only toasted. Network failures go to ErrorToaster, while parse errors are printed and
 * otherwise ignored.
 */
package com.lannonex.activity;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.LoginResult;
import com.lannonex.util.StringUtils;

import org.apache.http.Header;

/**
 * Reply to the third-party registration: once registered, the third-party account logs in.
 */
class RegisterResponseHandler extends AsyncHttpResponseHandler {
    final ThreeRegisterActivity activity;

    RegisterResponseHandler(ThreeRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            LoginResult result = JsonUtils.parseObject(new String(responseBody), LoginResult.class);
            String success = result.getResult().getSuccess();
            // Success is decided by the success text alone; when both it and the error text are
            // empty, nothing is shown.
            if (!StringUtils.isEmpty(success)) {
                Toast.makeText(activity, success, Toast.LENGTH_SHORT).show();
                // Login starts only after registration succeeds, so qqResult and weiboResult on
                // the activity must still be set at this point.
                activity.thirdLogin(activity.qqResult, activity.weiboResult);
            } else if (!StringUtils.isEmpty(result.getResult().getError())) {
                Toast.makeText(activity, result.getResult().getError(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        ErrorToaster.showError(activity, error);
    }
}
