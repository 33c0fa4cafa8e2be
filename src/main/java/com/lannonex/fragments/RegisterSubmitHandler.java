/*
 * Handles the registration submit response for RegisterFragement. A success message is toasted,
 * the entered user name is handed to the hosting LoginActivity through fillUserName and the form
 * inputs are cleared; an error message is only toasted. Network failures go to ErrorToaster.
 */
package com.lannonex.fragments;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.activity.LoginActivity;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.LoginResult;
import com.lannonex.util.StringUtils;

import org.apache.http.Header;

class RegisterSubmitHandler extends AsyncHttpResponseHandler {
	final RegisterFragement fragment;

	RegisterSubmitHandler(RegisterFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		ErrorToaster.showError(this.fragment.activity, error);
	}

	@Override
	public void onSuccess(int code, Header[] header, byte[] responseBody) {
		try {
			LoginResult result = JsonUtils.parseObject(
					new String(responseBody), LoginResult.class);
			String success = result.getResult().getSuccess();
			if (!StringUtils.isEmpty(success)) {
				// The user name is read before the inputs are cleared, so this order must stay;
				// the LoginActivity cast throws ClassCastException for any other host, which the
				// catch only prints.
				Toast.makeText(this.fragment.activity, success, Toast.LENGTH_SHORT).show();
				((LoginActivity) this.fragment.activity).fillUserName(this.fragment.usernameInput.getText().toString());
				this.fragment.usernameInput.setText("");
				this.fragment.verifyCodeInput.setText("");
				this.fragment.emailInput.setText("");
				this.fragment.phoneInput.setText("");
			} else if (!StringUtils.isEmpty(result.getResult().getError())) {
				Toast.makeText(this.fragment.activity, result.getResult().getError(), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
