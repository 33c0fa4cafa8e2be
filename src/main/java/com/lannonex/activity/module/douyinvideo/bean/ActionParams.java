/*
 * Carries one request code from a video page to its list; DouYinPresenter acts only on a code of
 * 1001.
 */
package com.lannonex.activity.module.douyinvideo.bean;

/**
 * What a short video page asks of its list (request code 1001: open the video's comments).
 */
public class ActionParams {

    private int requestCode;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
