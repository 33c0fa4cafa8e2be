/*
 * First step of the picture upload. The server's signature is stored in uploadSign. If it is
 * present, the first entry of picPaths is sent with uploadFile, starting the chain that
 * DzhUploadResponseHandler continues; an empty signature dismisses the dialog and shows a toast.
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

class DzhSignResponseHandler extends AsyncHttpResponseHandler {

	final DzhPublishActivity activity;

	DzhSignResponseHandler(DzhPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] bs) {
		try {
			SignResult result = JsonUtils.parseObject(new String(bs), SignResult.class);
			activity.uploadSign = result.getSign();
			if (!StringUtils.isEmpty(activity.uploadSign)) {
				// Expects at least one picture path; an empty list throws into the catch below,
				// where it is only logged.
				File file = new File(activity.picPaths.get(0));
				activity.uploadFile(file);
			} else {
				activity.progressDialog.dismiss();
				ToastHelper.showToast(activity, "图片上传失败，无法获取签名");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] bs, Throwable e) {
		activity.progressDialog.dismiss();
		ErrorToaster.showError(activity, e);
	}
}
