/*
 * Handles the server's answer to a tag subscription change for TagActivity. A successful HTTP
 * response is parsed from JSON into a CommonResult and its message is toasted. A failed request is
 * passed to ErrorToaster.
 */
package com.lannonex.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.CommonResult;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

/**
 * Shows the answer to a tag subscription change: its success text, or its error.
 */
class CommonResultHandler extends AsyncHttpResponseHandler {
	final TagActivity activity;

	CommonResultHandler(TagActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		try {
			CommonResult result = JsonUtils.parseObject(new String(data), CommonResult.class);
			// A non-empty success text wins; otherwise the error text is shown, whatever the HTTP
			// status code was.
			if (!StringUtils.isEmpty(result.getResult().getSuccess())) {
				ToastHelper.showToast(activity, result.getResult().getSuccess());
			} else {
				ToastHelper.showToast(activity, result.getResult().getError());
			}
		} catch (Exception e) {
			// Parse errors, including a missing result object, are only logged, so the user sees
			// nothing in that case.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
		ErrorToaster.showError(activity, e);
	}
}
