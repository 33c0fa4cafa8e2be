/*
 * Uploads pictures one at a time. Each success adds the returned access URL to uploadedUrls, whose
 * size is also the index of the next file. Once every path has a URL, the reply or post is
 * submitted and the temp directory is cleared.
 */
package com.lannonex.activity;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.UploadResult;
import com.lannonex.util.FileUtils;

import java.io.File;

import org.apache.http.Header;

class DzhUploadResponseHandler extends AsyncHttpResponseHandler {
	final DzhPublishActivity activity;

	DzhUploadResponseHandler(DzhPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		Log.i("sky", new String(responseBody));
		try {
			UploadResult result = JsonUtils.parseObject(
					new String(responseBody),
					UploadResult.class);
			// A code other than "SUCCESS", or missing image info, only dismisses the dialog, which
			// ends the chain.
			if ("SUCCESS".equals(result.getErrorCode()) && result.getImgInfo() != null) {
				activity.uploadedUrls.add(result.getImgInfo()
						.getAccessUrl());
				// For example, with three paths the size is 1 after the first upload, so
				// picPaths.get(1) is sent next. After the third upload, 3 equals 3 and submission
				// follows.
				if (activity.picPaths.size() > activity.uploadedUrls.size()) {
					File file = new File(
							activity.picPaths
									.get(activity.uploadedUrls.size()));
					activity.uploadFile(file);
				} else if (activity.uploadedUrls.size() == activity.picPaths.size()) {
					if (activity.isReply) {
						activity.submitReply();
					} else {
						activity.submitPost();
					}
					FileUtils.clearTempDir();
				}
			} else {
				activity.progressDialog.dismiss();
			}
		} catch (Exception e) {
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
