/*
 * Handles the logout response for MySettingFragement: when the "result" field reports success it
 * shows a toast, returns RESULT_OK to the caller and finishes the hosting activity.
 */
package com.lannonex.fragments;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.result.ResultTypeResult;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class LogoutSuccessHandler extends AsyncHttpResponseHandler {
	final MySettingFragement fragment;

	LogoutSuccessHandler(MySettingFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			ResultTypeResult result = JsonUtils.parseField(
					new String(responseBody), ResultTypeResult.class, "result");
			if (result.isResultType()) {
				ToastHelper.showLongToast(this.fragment.activity, "注销完成");
				// setResult has to come before finish() for the caller to receive RESULT_OK; a
				// parse failure skips all three steps and is only printed.
				this.fragment.activity.setResult(Activity.RESULT_OK);
				this.fragment.activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

	}
}
