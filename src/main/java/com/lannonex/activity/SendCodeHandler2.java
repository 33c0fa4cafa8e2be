/*
 * Handles the reply to ThreeRegisterActivity's SMS code request by driving the get-code button and
 * toasting the server's message. Network failures go to ErrorToaster, and parse errors are
 * printed.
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
 * Reply to ThreeRegisterActivity's SMS code request: on success the button stays off while the
 * countdown runs.
 */
class SendCodeHandler2 extends AsyncHttpResponseHandler {
    final ThreeRegisterActivity activity;

    SendCodeHandler2(ThreeRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Enabled first, so any outcome other than a confirmed send, including a parse failure
        // caught below, leaves the button usable.
        activity.getCodeButton.setEnabled(true);
        try {
            LoginResult result = JsonUtils.parseObject(new String(responseBody), LoginResult.class);
            if (!StringUtils.isEmpty(result.getResult().getSuccess())) {
                // Disabled again only on success, and then message 1 is posted to the activity's
                // handler.
                activity.getCodeButton.setEnabled(false);
                activity.handler.sendEmptyMessage(1);
                Toast.makeText(activity, result.getResult().getSuccess(), Toast.LENGTH_SHORT).show();
            } else if (!StringUtils.isEmpty(result.getResult().getError())) {
                Toast.makeText(activity, result.getResult().getError(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // A failed request also leaves the button enabled, so the user can ask again.
        activity.getCodeButton.setEnabled(true);
        ErrorToaster.showError(activity, error);
    }
}
