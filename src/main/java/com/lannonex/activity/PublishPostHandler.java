/*
 * Handles the server's reply to publishing a post from TTPublishActivity. The progress dialog
 * closes on every outcome. A non-empty result opens PostDetailActivity on channel 2 and closes the
 * publish screen; otherwise the error message is toasted, and network failures go to ErrorToaster.
 */
package com.lannonex.activity;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.PublishResult;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;

import org.apache.http.Header;

/**
 * The answer to a 贴贴 post: its id opens the new post, an error is shown, and userNotLogin asks to log in first
 * (request 907 publishes again).
 */
class PublishPostHandler extends AsyncHttpResponseHandler {
	final TTPublishActivity activity;

	PublishPostHandler(TTPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		// Dismissed before parsing, so the dialog closes even when the body cannot be parsed.
		activity.progressDialog.dismiss();
		try {
			// An unparsable body or a null inner result throws here and lands in the catch, which
			// only prints the trace.
			PublishResult result = JsonUtils.parseObject(new String(data), PublishResult.class);
			// The inner result string is the new post's id, so a non-empty value means the post
			// was created.
			if (!StringUtils.isEmpty(result.getResult().getResult())) {
				ToastHelper.showToast(activity, "发帖成功！");
				Intent intent = new Intent(activity, PostDetailActivity.class);
				intent.putExtra("subId", result.getResult().getResult());
				intent.putExtra("channel", 2);
				activity.startActivity(intent);
				activity.finish();
			} else if (!StringUtils.isEmpty(result.getResult().getErrorMeg())) {
				ToastHelper.showToast(activity, result.getResult().getErrorMeg());
				// Only the userNotLogin code opens the login screen; every other error just shows
				// its message.
				if ("userNotLogin".equals(result.getResult().getErrorCode())) {
					activity.startActivityForResult(new Intent(activity, LoginActivity.class), 907);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
		activity.progressDialog.dismiss();
		ErrorToaster.showError(activity, e);
	}
}
