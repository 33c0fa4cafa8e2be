/*
 * Neither callback carries the tap position or the video, so implementers must know which page
 * they serve.
 */
package com.lannonex.activity.module.douyinvideo.listener;

/**
 * Hears taps on a short video: a double tap likes it, a single tap plays or pauses it.
 */
public interface DouYinTouchListener {

    void onLoveTriggered();

    void onSingleTap();
}
