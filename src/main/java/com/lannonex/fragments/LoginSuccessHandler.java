/*
 * Handles the reply to an account-and-password login. On success it saves the logged-in flag and
 * user id in SettingsPrefs and gives the result to the application's Session. It then saves or
 * clears the stored credentials according to the remember choice, sets the login screen's result
 * with the login data under "ety", and starts OldApiLoginThread. An error text in the result is
 * only toasted and nothing is saved. On network failure the error is shown, and a login opened
 * from the welcome source still continues to MainActivity.
 */
package com.lannonex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.activity.LoginActivity;
import com.lannonex.activity.MainActivity;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.manager.Session;
import com.lannonex.result.LoginResult;
import com.lannonex.util.DesUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class LoginSuccessHandler extends AsyncHttpResponseHandler {

    final LoginFragement fragment;

    LoginSuccessHandler(LoginFragement fragement) {
        this.fragment = fragement;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] arg2) {
        // Dismissed before parsing, so the dialog closes even when parsing throws.
        fragment.progressDialog.dismiss();
        try {
            LoginResult loginResult = JsonUtils.parseObject(new String(arg2), LoginResult.class);
            if (!StringUtils.isEmpty(loginResult.getResult().getError())) {
                Toast.makeText(fragment.activity, loginResult.getResult().getError(), Toast.LENGTH_SHORT).show();
            } else {
                ToastHelper.showToast(fragment.activity, "登录成功！");
                SettingsPrefs.setLoggedIn(fragment.activity, true);
                SettingsPrefs.setUserId(fragment.activity, loginResult.getResult().getUid());
                // Auto-login is enabled exactly when remember password was checked.
                SettingsPrefs.setAutoLoginEnabled(fragment.activity, fragment.rememberPassword);
                ((Session) fragment.activity.getApplicationContext()).setLoginResult(loginResult.getResult());
                if (fragment.rememberPassword) {
                    // The password is saved DES-encrypted, with a key formed from the user name
                    // joined to a fixed string.
                    SettingsPrefs.setCredentials(fragment.activity, fragment.userName, DesUtils.encrypt(fragment.userName + "DES_KEY_PLACEHOLDER", fragment.password));
                    SettingsPrefs.setAutoLoginType(fragment.activity, fragment.loginTypeValue);
                } else {
                    // Without remember password both fields are emptied and only the user name is
                    // kept, with an empty password.
                    fragment.usernameEdit.setText("");
                    fragment.passwordEdit.setText("");
                    SettingsPrefs.setCredentials(fragment.activity, fragment.userName, "");
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("ety", loginResult.getResult());
                intent.replaceExtras(bundle);
                ((LoginActivity) fragment.activity).setResult(Activity.RESULT_OK, intent);
                // Unlike the third-party handler, this path does not call finish on the activity.
                new OldApiLoginThread(fragment).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] arg2, Throwable arg3) {
        if (fragment.activity != null) {
            ErrorToaster.showError(fragment.activity, arg3);
        }
        fragment.progressDialog.dismiss();

        // Only the welcome source moves on to MainActivity after a failed login; every other
        // source stays on the login screen.
        if (!StringUtils.isEmpty(fragment.fromSource) && "welcome".equals(fragment.fromSource)) {
            Intent intent = new Intent(fragment.activity, MainActivity.class);
            fragment.startActivity(intent);
        }
    }

}
