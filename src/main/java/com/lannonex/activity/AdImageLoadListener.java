package com.lannonex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.lannonex.model.AdInfo;

/**
 * Only the bitmap-ready callback does anything; the bitmap itself is unused, and ChaADActivity
 * gets just the image URI and the ad link.
 */
class AdImageLoadListener implements com.a.a.b.f.a {

    final MainActivity activity;
    private final AdInfo adInfo;

    AdImageLoadListener(MainActivity activity, AdInfo adInfo) {
        this.activity = activity;
        this.adInfo = adInfo;
    }

    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        Intent intent = new Intent(activity, ChaADActivity.class);
        intent.putExtra("pic_url", imageUri);
        intent.putExtra("ad_url", adInfo.getUrl());
        activity.startActivity(intent);
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
