/*
 * Handles a login-info response. The body is parsed as a LoginResult, and its inner result counts
 * as a valid login only when the uid is positive and the user name is non-empty. A valid result
 * sets the logged-in flag, stores the uid and puts the info in the Session application object. An
 * HTTP failure shows an error toast and clears the flag.
 */
package com.lannonex.util;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.manager.Session;
import com.lannonex.model.LoginResultInfo;
import com.lannonex.result.LoginResult;

import org.apache.http.Header;

class LoginInfoHandler extends AsyncHttpResponseHandler {
	private final Context context;

	LoginInfoHandler(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseString) {
		try {
			LoginResultInfo info = JsonUtils.parseObject(new String(responseString), LoginResult.class).getResult();
			// Anything else only prints a message and leaves the stored flag unchanged.
			if (info.getUid() > 0 && !TextUtils.isEmpty(info.getUserName())) {
				SettingsPrefs.setLoggedIn(context, true);
				SettingsPrefs.setUserId(context, info.getUid());
				((Session) context.getApplicationContext()).setLoginResult(info);
			} else {
				System.out.println("three error");
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Parse errors, including a missing result, end with the flag false.
			SettingsPrefs.setLoggedIn(context, false);
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (context != null) {
			ErrorToaster.showError(context, error);
		}
		SettingsPrefs.setLoggedIn(context, false);
	}
}
