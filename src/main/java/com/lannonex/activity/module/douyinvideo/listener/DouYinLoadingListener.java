/*
 * Two argument-free callbacks, one when the loading line appears and one when it goes.
 */
package com.lannonex.activity.module.douyinvideo.listener;

/**
 * Hears the list's loading line under a short video (shown while it buffers).
 */
public interface DouYinLoadingListener {

    void onShow();

    void onHide();
}
