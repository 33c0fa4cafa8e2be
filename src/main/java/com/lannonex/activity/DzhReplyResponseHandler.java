/*
 * Handles the reply to a reply request. It hands PostDetailActivity data back to the caller
 * through setResult rather than starting it. Either success branch shows a toast, returns subId,
 * channel and a floor, clears the reply draft and finishes. An error message is shown, and a
 * userNotLogin code opens LoginActivity with request 909.
 */
package com.lannonex.activity;

import android.app.Activity;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.PublishReplyResult;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

class DzhReplyResponseHandler extends AsyncHttpResponseHandler {
	final DzhPublishActivity activity;

	DzhReplyResponseHandler(DzhPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		activity.progressDialog.dismiss();
		try {
			PublishReplyResult result = JsonUtils.parseObject(
					new String(responseBody),
					PublishReplyResult.class);
			// When a reply id is set, success is the server's flag, and the floor comes from
			// activity.replyFloor.
			if (!StringUtils.isEmpty(activity.replyId) && result.getResult().isSuccess()) {
				ToastHelper.showToast(activity, "回复成功！");
				Intent intent = new Intent(activity, PostDetailActivity.class);
				intent.putExtra("subId", activity.subId);
				intent.putExtra("channel", activity.channel);
				intent.putExtra("floor", activity.replyFloor);
				activity.setResult(Activity.RESULT_OK, intent);
				SettingsPrefs.setReplyDraft(activity, "");
				activity.finish();
			} else if (result.getResult().getResult() != null && !StringUtils.isEmpty(result
					.getResult().getResult().getFloor())) {
				// Otherwise success is a non-empty floor string from the server, parsed with
				// Integer.valueOf, e.g. "12" returns floor 12.
				ToastHelper.showToast(activity,
						"回复成功！");
				Intent intent = new Intent(activity, PostDetailActivity.class);
				intent.putExtra("subId", activity.subId);
				intent.putExtra("channel", activity.channel);
				intent.putExtra("floor",
						Integer.valueOf(result.getResult().getResult()
								.getFloor()));
				activity.setResult(Activity.RESULT_OK, intent);
				SettingsPrefs.setReplyDraft(activity, "");
				activity.finish();
			} else if (!StringUtils.isEmpty(result
					.getResult().getErrorMeg())) {
				ToastHelper.showToast(activity, result
						.getResult().getErrorMeg());
				if (!StringUtils.isEmpty(result
						.getResult().getErrorMeg())
						&& "userNotLogin".equals(result
								.getResult().getErrorCode())) {
					Intent intent = new Intent(activity,
							LoginActivity.class);
					activity.startActivityForResult(intent, 909);
				}
			}
		} catch (Exception e) {
			// A parse failure is only logged.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		ErrorToaster.showError(activity, error);
		// Unlike onSuccess, this path checks the dialog for null before dismissing it.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}
}
