/*
 * Neither call carries an argument, so the implementer must know which page is buffering.
 */
package com.lannonex.activity.module.douyinvideo.listener;

/**
 * Hears a short video page's buffering, told to its list.
 */
public interface VideoLoadingListener {

    void showLoading();

    void hideLoading();
}
