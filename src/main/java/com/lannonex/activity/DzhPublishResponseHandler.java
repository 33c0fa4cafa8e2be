/*
 * Handles the reply to a new-post request, dismissing the progress dialog on both paths. A
 * returned id opens PostDetailActivity on channel 1 and clears the topic draft. Otherwise any
 * error message is shown, and a userNotLogin code also opens LoginActivity.
 */
package com.lannonex.activity;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.PublishResult;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class DzhPublishResponseHandler extends AsyncHttpResponseHandler {
	final DzhPublishActivity activity;

	DzhPublishResponseHandler(DzhPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		activity.progressDialog.dismiss();
		try {
			PublishResult result = JsonUtils.parseObject(
					new String(responseBody), PublishResult.class);
			// A non-empty inner result is passed on as the post's "subId", and the draft is
			// cleared before the detail screen starts.
			if (!StringUtils.isEmpty(result
					.getResult().getResult())) {
				ToastHelper.showToast(activity, "发帖成功！");
				Intent intent = new Intent(activity, PostDetailActivity.class);
				intent.putExtra("subId"
						, result.getResult().getResult());
				intent.putExtra("channel", 1);
				SettingsPrefs.setTopicDraft(activity, "", "");
				activity.startActivity(intent);
				activity.finish();
			} else if (!StringUtils.isEmpty(result
					.getResult().getErrorMeg())) {
				ToastHelper.showToast(activity, result
						.getResult().getErrorMeg());
				if (!StringUtils.isEmpty(result.getResult().getErrorMeg())
						&& "userNotLogin".equals(result
								.getResult().getErrorCode())) {
					Intent intent = new Intent(activity,
							LoginActivity.class);
					// Uses request code 908; the reply handler uses 909 for the same login
					// redirect.
					activity.startActivityForResult(intent, 908);
				}
			}
		} catch (Exception e) {
			// A parse failure is only logged, with no toast and no redirect.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ErrorToaster.showError(activity, error);
		activity.progressDialog.dismiss();
	}
}
