/*
 * Handles the response to the getCodeButton request for RegisterFragement. The button is
 * re-enabled on any response; a success message disables it again, sends message 1 to the
 * fragment's handler and is toasted, while an error message is only toasted. Network failures
 * re-enable the button and go to ErrorToaster.
 */
package com.lannonex.fragments;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.LoginResult;
import com.lannonex.util.StringUtils;

import org.apache.http.Header;

class RegisterCodeHandler extends AsyncHttpResponseHandler {
	final RegisterFragement fragment;

	RegisterCodeHandler(RegisterFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		this.fragment.getCodeButton.setEnabled(true);
		ErrorToaster.showError(this.fragment.activity, error);
	}

	@Override
	public void onSuccess(int code, Header[] header, byte[] responseBody) {
		// Re-enabling first means a reply with neither message, or one that fails to parse, leaves
		// the button usable.
		this.fragment.getCodeButton.setEnabled(true);
		try {
			LoginResult result = JsonUtils.parseObject(
					new String(responseBody), LoginResult.class);
			// Success is checked first, so when both messages are set only the success text is
			// shown.
			if (!StringUtils.isEmpty(result.getResult().getSuccess())) {
				this.fragment.getCodeButton.setEnabled(false);
				this.fragment.handler.sendEmptyMessage(1);
				Toast.makeText(this.fragment.activity, result.getResult().getSuccess(), Toast.LENGTH_SHORT).show();
			} else if (!StringUtils.isEmpty(result.getResult().getError())) {
				Toast.makeText(this.fragment.activity, result.getResult().getError(), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
