/*
 * Finishes showing a big picture once the image loader has decoded it. The fragment's progress bar
 * is hidden and the image goes to one of two viewers. Bitmaps taller than 2048 px, or URIs ending
 * in "gif", are handed to the fragment's HTML path in its web view. Every other image goes to the
 * photo view, which is made visible, tagged, given a tap listener and then loaded again with
 * themed options.
 */
package com.lannonex.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.lannonex.util.MopUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class BigPicImageLoadingListener implements ImageLoadingListener {
    final MopArrayListFragment.BigPicArrayListFragment fragment;
    private final ViewGroup container;

    BigPicImageLoadingListener(
            MopArrayListFragment.BigPicArrayListFragment bigPicArrayListFragment, ViewGroup container) {
        this.fragment = bigPicArrayListFragment;
        this.container = container;
    }

    @Override
    @SuppressLint("NewApi")
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        fragment.progressBar.setVisibility(View.GONE);
        // The height test uses the decoded bitmap, so a 1080x3000 JPEG also takes the web view
        // path. A URI like "a.gif?x=1" does not end in "gif", so it goes to the photo view.
        if(loadedImage.getHeight() > 2048 || imageUri.endsWith("gif")){
            fragment.loadImageHtml(container, imageUri);
        }else{
            fragment.photoView.setVisibility(View.VISIBLE);
            fragment.webView.setVisibility(View.GONE);
            fragment.photoView.setTag(fragment.imageUrl);
            // Taps on the photo toggle the host activity's info panel through
            // BigPicPhotoTapListener.
            fragment.photoView.setOnPhotoTapListener(new BigPicPhotoTapListener(this));
            ImageLoader.getInstance().displayImage(imageUri, fragment.photoView, MopUtils.getThemedImageOptions((Context)fragment.activity));
        }
    }

    /**
     * The other loader callbacks do nothing, so after a failure the progress bar keeps whatever
     * visibility it had.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
