/*
 * Turns a single tap on the big-picture photo view into a toggle of the host activity's info
 * overlay, reaching that activity through the loading listener's fragment.
 */
package com.lannonex.fragments;

import android.view.View;

import com.lannonex.activity.BigPicSelViewActivity;
import com.lannonex.activity.BigPicViewActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

class BigPicPhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
    final BigPicImageLoadingListener listener;

    BigPicPhotoTapListener(BigPicImageLoadingListener bigPicImageLoadingListener) {
        this.listener = bigPicImageLoadingListener;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Only the two listed activity types react, and BigPicViewActivity is tested first; with
        // any other host activity the tap is ignored.
        if(listener.fragment.activity instanceof BigPicViewActivity){
            ((BigPicViewActivity)listener.fragment.activity).togglePicInfo();
        }else if(listener.fragment.activity instanceof BigPicSelViewActivity){
            ((BigPicSelViewActivity)listener.fragment.activity).toggleInfo();
        }
    }
}
