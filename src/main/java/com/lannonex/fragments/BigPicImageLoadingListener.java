package com.lannonex.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.b.d_2;
import com.lannonex.util.MopUtils;

/**
 * After the first decode, picks between the HTML view and the zoomable photo view.
 */
class BigPicImageLoadingListener implements com.a.a.b.f.a {
    final MopArrayListFragment.BigPicArrayListFragment fragment;
    private final ViewGroup container;

    BigPicImageLoadingListener(
            MopArrayListFragment.BigPicArrayListFragment bigPicArrayListFragment, ViewGroup container) {
        this.fragment = bigPicArrayListFragment;
        this.container = container;
    }

    @Override
    @SuppressLint("NewApi")
    public void a(String imageUri, View view, Bitmap loadedImage) {
        fragment.progressBar.setVisibility(View.GONE);
        // Images taller than 2048 pixels, or with URLs ending in "gif", are shown through the HTML
        // view instead.
        if(loadedImage.getHeight() > 2048 || imageUri.endsWith("gif")){
            fragment.loadImageHtml(container, imageUri);
        }else{
            fragment.photoView.setVisibility(View.VISIBLE);
            fragment.webView.setVisibility(View.GONE);
            // The photo view is tagged with the fragment's imageUrl, not the URI just loaded.
            fragment.photoView.setTag(fragment.imageUrl);
            fragment.photoView.a(new BigPicPhotoTapListener(this));
            // The image is requested again for the photo view with the themed options.
            d_2.a().a(imageUri, fragment.photoView, MopUtils.getThemedImageOptions((Context)fragment.activity));
        }
    }

    /**
     * The other loading callbacks are left empty; on failure the progress bar stays visible.
     */
    @Override
    public void a(String imageUri, View view) {
    }

    @Override
    public void a(String imageUri, View view, com.a.a.b.a.b failReason) {
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
