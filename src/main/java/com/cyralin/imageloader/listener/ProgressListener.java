package com.cyralin.imageloader.listener;

/**
 * Told how far a picture has loaded.
 */
public interface ProgressListener {

    void onProgress(int current, int total);
}
