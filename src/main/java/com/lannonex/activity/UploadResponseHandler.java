/*
 * Uploads the publish screen's images one at a time: each success records the image's URL and size
 * in picTexts and starts the next upload, and once every path has a result it publishes and clears
 * the temp folder.
 */
package com.lannonex.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.ErrorToaster;
import com.lannonex.model.PicTextBean;
import com.lannonex.result.UploadResult;
import com.lannonex.util.FileUtils;

import java.io.File;

import org.apache.http.Header;

class UploadResponseHandler extends AsyncHttpResponseHandler {
    final TTPublishActivity activity;

    UploadResponseHandler(TTPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] rawJsonResponse) {
        try {
            UploadResult uploadResult = JsonUtils.parseObject(new String(rawJsonResponse), UploadResult.class);
            // A reply without SUCCESS or without image info dismisses the progress dialog and ends
            // the chain; a null parse result throws, and the exception is only printed.
            if ("SUCCESS".equals(uploadResult.getErrorCode()) && uploadResult.getImgInfo() != null) {
                PicTextBean picTextBean = new PicTextBean();
                picTextBean.setUrl(uploadResult.getImgInfo().getAccessUrl());
                picTextBean.setWidth(String.valueOf(uploadResult.getImgInfo().getWidth()));
                picTextBean.setHeight(String.valueOf(uploadResult.getImgInfo().getHeight()));
                activity.picTexts.add(picTextBean);
                // upload the next image, or publish once all are uploaded
                if (activity.picPaths.size() > activity.picTexts.size()) {
                    // picTexts.size() is the index of the next path: with 3 paths and 1 result,
                    // path 1 is uploaded next.
                    activity.uploadImage(new File(activity.picPaths.get(activity.picTexts.size())));
                } else if (activity.picPaths.size() == activity.picTexts.size()) {
                    activity.publish();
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
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        // A failed upload only shows an error toast and starts no further upload.
        ErrorToaster.showError(activity, e);
    }
}
