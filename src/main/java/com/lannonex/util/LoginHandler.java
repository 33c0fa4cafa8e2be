/*
 * Handles the asynchronous HTTP response to a login request. A body carrying a non-empty error is
 * only printed. Otherwise the handler sets the logged-in flag, puts the result in the application
 * Session and saves the uid. It then calls MopUtils.fetchUserInfo and starts OldApiLoginThread
 * with the same credentials. A parse exception or an HTTP failure sets the logged-in flag to
 * false.
 */
package com.lannonex.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.fragments.OldApiLoginThread;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.Session;
import com.lannonex.result.LoginResult;

import org.apache.http.Header;

/**
 * The application context must be a Session, otherwise the cast throws and the catch clears the
 * logged-in flag.
 */
class LoginHandler extends AsyncHttpResponseHandler {

	private final Context context;
	private final String userName;
	private final String password;

	LoginHandler(Context context, String userName, String password) {

		this.context = context;
		this.userName = userName;
		this.password = password;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			LoginResult result = JsonUtils.parseObject(new String(responseBody), LoginResult.class);
			// When an error is present, the stored preferences stay as they were, including any
			// earlier logged-in value.
			if (!StringUtils.isEmpty(result.getResult().getError())) {
				System.out.println(result.getResult().getError());
			} else {
				SettingsPrefs.setLoggedIn(context, true);
				((Session) context.getApplicationContext()).setLoginResult(result.getResult());
				SettingsPrefs.setUserId(context, result.getResult().getUid());
				MopUtils.fetchUserInfo(context);
				// 旧版页面读的旧接口登录（Session 的 ResponeInfo）也随之更新，同登录页
				new OldApiLoginThread(context, userName, password, null).start();
			}
		} catch (Exception e) {
			// Covers parse failures and any failure in the steps after it, so a partly applied
			// login still ends with the flag false.
			e.printStackTrace();
			SettingsPrefs.setLoggedIn(context, false);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
		SettingsPrefs.setLoggedIn(context, false);
	}

}
