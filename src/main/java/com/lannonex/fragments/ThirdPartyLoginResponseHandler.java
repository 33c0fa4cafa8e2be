/*
 * Handles the server reply to a third-party login. The parsed result is stored in
 * fragment.loginResult and then falls into one of three cases. A reply with both a nickname and an
 * error is toasted and starts third-party registration. A positive uid with a user name completes
 * login like the password path, but saves an encrypted auth token instead of a password and
 * finishes the login activity. Any other reply is only printed. Exceptions and network failures
 * show a generic third-party error toast.
 */
package com.lannonex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.activity.LoginActivity;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.manager.Session;
import com.lannonex.result.LoginResult;
import com.lannonex.util.DesUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class ThirdPartyLoginResponseHandler extends AsyncHttpResponseHandler {

    final LoginFragement fragment;

    ThirdPartyLoginResponseHandler(LoginFragement fragement) {
        this.fragment = fragement;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
        fragment.progressDialog.dismiss();
        try {
            LoginResult loginResult = JsonUtils.parseObject(new String(arg2), LoginResult.class);
            // Stored on the fragment before any check, so it remains set in every case, including
            // registration.
            fragment.loginResult = loginResult.getResult();
            // Both fields must be non-empty. A nickname with an empty error falls through to the
            // uid check below.
            if (!StringUtils.isEmpty(fragment.loginResult.getNickName()) && !StringUtils.isEmpty(fragment.loginResult.getError())) {
                Toast.makeText(fragment.activity, fragment.loginResult.getError(), Toast.LENGTH_SHORT).show();
                fragment.startThreeRegister();
            } else if (fragment.loginResult.getUid() > 0 && !TextUtils.isEmpty(fragment.loginResult.getUserName())) {
                ToastHelper.showToast(fragment.activity, "登录成功！");
                SettingsPrefs.setLoggedIn(fragment.activity, true);
                SettingsPrefs.setUserId(fragment.activity, fragment.loginResult.getUid());
                SettingsPrefs.setAutoLoginEnabled(fragment.activity, fragment.rememberPassword);
                ((Session) fragment.activity.getApplicationContext()).setLoginResult(fragment.loginResult);
                if (fragment.rememberPassword) {
                    // Saved credentials are blanked. The auth info is saved DES-encrypted under a
                    // fixed key as the auto token, together with the login type.
                    SettingsPrefs.setCredentials(fragment.activity, "", "");
                    SettingsPrefs.setAutoToken(fragment.activity, DesUtils.encrypt("DES_KEY_PLACEHOLDER", fragment.authInfo));
                    SettingsPrefs.setAutoLoginType(fragment.activity, fragment.loginTypeValue);

                } else {
                    // Same clearing as the password path: both fields are emptied and the user
                    // name is kept with an empty password.
                    fragment.usernameEdit.setText("");
                    fragment.passwordEdit.setText("");
                    SettingsPrefs.setCredentials(fragment.activity, fragment.userName, "");
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("ety", fragment.loginResult);
                intent.replaceExtras(bundle);
                ((LoginActivity) fragment.activity).setResult(Activity.RESULT_OK, intent);
                ((LoginActivity) fragment.activity).finish();
            } else {
                // An unrecognised reply gets no toast; the progress dialog was already dismissed
                // above.
                System.out.println("three error");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure, a missing result or a host activity that is not LoginActivity all
            // end here.
            ToastHelper.showToast(fragment.activity, "第三方登录出错");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
        if (fragment.activity != null) {
            ErrorToaster.showError(fragment.activity, arg3);
        }
        fragment.progressDialog.dismiss();
        // The generic message is shown in addition to what ErrorToaster reports.
        ToastHelper.showToast(fragment.activity, "第三方登录出错");
    }

}
