/*
 * Loads another user's profile. It parses the "result" field, stores its user on UserTaHiActivity
 * and binds it to the views; a failed request only shows an error.
 */
package com.lannonex.activity;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.UserInfoResult;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class UserTaHiUserInfoHandler extends AsyncHttpResponseHandler {
	final UserTaHiActivity activity;

	UserTaHiUserInfoHandler(UserTaHiActivity mainActivity) {
		this.activity = mainActivity;
	}
	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		try {
			UserInfoResult result = JsonUtils.parseField(
					new String(arg2), UserInfoResult.class, "result");
			// The user is stored and bindUserInfo runs even when an error is reported, so binding
			// works with whatever user the response held.
			activity.userInfo = result.getUser();
			if (!TextUtils.isEmpty(result.getError())) {
				ToastHelper.showToast(activity.context, result.getError());
			}
			activity.bindUserInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
    	ErrorToaster.showError(activity.context, arg3);
	}
}
