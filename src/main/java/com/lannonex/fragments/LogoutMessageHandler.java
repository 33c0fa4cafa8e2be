/*
 * Receives the logout response for SettingFragement, reads its "result" field as a
 * ResultTypeResult and shows a long toast when that result reports success.
 */
package com.lannonex.fragments;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.result.ResultTypeResult;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class LogoutMessageHandler extends AsyncHttpResponseHandler {
	final SettingFragement fragment;

	LogoutMessageHandler(SettingFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			// A parse exception, or a null result reaching isResultType, ends in the catch and is
			// only printed, so the user sees no toast in that case.
			ResultTypeResult result = JsonUtils.parseField(
					new String(responseBody), ResultTypeResult.class, "result");
			if (result.isResultType()) {
				ToastHelper.showLongToast(this.fragment.activity, "注销完成");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
