/*
 * Receives the upload-sign response for TTPublishActivity. A non-empty sign is stored on the
 * activity and starts the upload of the first picked picture. An empty sign, a parse error or a
 * failed request dismisses the progress dialog, leaving the post unsent.
 */
package com.lannonex.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.result.SignResult;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;

import java.io.File;

import org.apache.http.Header;

/**
 * Keeps the upload sign, then uploads the first picture; UploadResponseHandler goes on with the rest.
 */
class ImageSignHandler extends AsyncHttpResponseHandler {
	final TTPublishActivity activity;

	ImageSignHandler(TTPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] data) {
		try {
			SignResult result = JsonUtils.parseObject(new String(data), SignResult.class);
			activity.sign = result.getSign();
			if (!StringUtils.isEmpty(activity.sign)) {
				// A new round of uploads starts from the first picture.
				activity.picTexts.clear();
				// Only the first picture is sent here. If picPaths is empty, get(0) throws, and
				// the catch below dismisses the dialog.
				activity.uploadImage(new File(activity.picPaths.get(0)));
			} else {
				activity.progressDialog.dismiss();
				ToastHelper.showToast(activity, "图片上传失败，无法获取签名");
			}
		} catch (Exception e) {
			activity.progressDialog.dismiss();
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable e) {
		activity.progressDialog.dismiss();
		ErrorToaster.showError(activity, e);
	}
}
