/*
 * Receives the outcome of ImageLoader2's display call that takes a listener: progress, then
 * completion or failure.
 */
package com.cyralin.imageloader.listener;

/**
 * Told how far a picture has loaded.
 */
public interface ProgressListener {

    void onProgress(int current, int total);

    /** The picture is shown. */
    default void onLoadComplete(com.bumptech.glide.load.resource.drawable.GlideDrawable resource) {
    }

    default void onException(Exception e) {
    }
}
