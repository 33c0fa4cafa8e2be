/*
 * Handles a user-info response. It parses the "result" field into a UserInfoResult, and when that
 * carries a user, stores it on the Session application object. The context must be an Activity
 * whose Application is a Session. Parse and cast errors are printed, and HTTP failures are
 * ignored.
 */
package com.lannonex.util;

import android.app.Activity;
import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.Session;
import com.lannonex.model.UserInfo;
import com.lannonex.result.UserInfoResult;

import org.apache.http.Header;

class UserInfoHandler extends AsyncHttpResponseHandler {
	private final Context context;

	UserInfoHandler(Context context) {
		this.context = context;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			UserInfoResult result = JsonUtils.parseField(new String(responseBody), UserInfoResult.class, "result");
			// A missing result or user leaves the session's existing user info unchanged.
			if (result != null && result.getUser() != null) {
				UserInfo info = result.getUser();
				((Session) ((Activity) context).getApplication()).setUserInfo(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

	}

}
