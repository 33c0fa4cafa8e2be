/*
 * Handles the reply to a submit request. A success text is toasted, and the fragment then runs
 * loginWithThirdParty again with the QQ and Weibo results it already holds. An error text is only
 * toasted, and a network failure is shown through ErrorToaster.
 */
package com.lannonex.fragments;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.LoginResult;
import com.lannonex.util.StringUtils;

import org.apache.http.Header;

class SubmitResponseHandler extends AsyncHttpResponseHandler {

    final LoginFragement fragment;

    SubmitResponseHandler(LoginFragement fragement) {
        this.fragment = fragement;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
        try {
            LoginResult loginResult = JsonUtils.parseObject(new String(arg2), LoginResult.class);
            String success = loginResult.getResult().getSuccess();
            // Success is checked before error, so a reply carrying both is treated as success.
            if (!StringUtils.isEmpty(success)) {
                Toast.makeText(fragment.activity, success, Toast.LENGTH_SHORT).show();
                // Uses the qqResult and weiboResult still stored on the fragment. Either may be
                // null; the QQ listener, for example, passes no Weibo result.
                fragment.loginWithThirdParty(fragment.qqResult, fragment.weiboResult);
            } else if (!StringUtils.isEmpty(loginResult.getResult().getError())) {
                Toast.makeText(fragment.activity, loginResult.getResult().getError(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
        ErrorToaster.showError(fragment.activity, arg3);
    }

}
