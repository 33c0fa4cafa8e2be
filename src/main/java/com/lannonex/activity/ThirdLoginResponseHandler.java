/*
 * Completes a third-party login for ThreeRegisterActivity. A valid user is stored in SettingsPrefs
 * and the Session application object, and then the activity returns RESULT_OK with an encrypted
 * token and the login type. The progress dialog closes on every outcome and server errors are
 * toasted. Any exception while parsing or storing shows a generic failure toast.
 */
package com.lannonex.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.manager.Session;
import com.lannonex.model.LoginResultInfo;
import com.lannonex.result.LoginResult;
import com.lannonex.util.DesUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

/**
 * Reply to the third-party login after registration: the logged-in user goes back to the login
 * screen with the auto-login token and the login type.
 */
class ThirdLoginResponseHandler extends AsyncHttpResponseHandler {
    final ThreeRegisterActivity activity;

    ThirdLoginResponseHandler(ThreeRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.progressDialog.dismiss();
        try {
            LoginResultInfo info = JsonUtils.parseObject(new String(responseBody), LoginResult.class).getResult();
            // A login counts only when uid is positive and the user name is non-empty; otherwise
            // the error text, if any, is shown and the screen stays open.
            if (info.getUid() > 0 && !TextUtils.isEmpty(info.getUserName())) {
                ToastHelper.showToast(activity, "登录成功！");
                SettingsPrefs.setLoggedIn(activity, true);
                SettingsPrefs.setUserId(activity, info.getUid());
                ((Session) activity.getApplicationContext()).setLoginResult(info);
                Intent intent = new Intent();
                // The access token is encrypted with DesUtils under a fixed key before it is
                // handed back to the caller as autoToken.
                intent.putExtra("autoToken", DesUtils.encrypt("DES_KEY_PLACEHOLDER", activity.accessToken));
                intent.putExtra("lastLoginType", activity.loginType);
                // The result is set before finish so that the caller's onActivityResult receives
                // it.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else if (!TextUtils.isEmpty(info.getError())) {
                ToastHelper.showToast(activity, info.getError());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showToast(activity, "第三方登录出错");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.progressDialog.dismiss();
        ErrorToaster.showError(activity, error);
    }
}
