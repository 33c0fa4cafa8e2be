/*
 * Opens the ad screen once an ad image has finished loading, passing it the loaded image's URI and
 * the ad's link. The start, failure and cancel callbacks do nothing, so a failed or cancelled load
 * never shows the ad screen.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.lannonex.model.AdInfo;

class AdImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    final MainActivity activity;
    private final AdInfo adInfo;

    AdImageLoadListener(MainActivity activity, AdInfo adInfo) {
        this.activity = activity;
        this.adInfo = adInfo;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The intent carries imageUri under "pic_url" rather than the bitmap, so ChaADActivity
        // gets only the two strings from this intent.
        Intent intent = new Intent(activity, ChaADActivity.class);
        intent.putExtra("pic_url", imageUri);
        intent.putExtra("ad_url", adInfo.getUrl());
        activity.startActivity(intent);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
