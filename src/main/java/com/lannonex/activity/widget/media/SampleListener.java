/*
 * Adapter base for GSYVideoPlayer's StandardVideoAllCallBack: every callback here has an empty
 * body, so a subclass overrides only the player events it cares about and the rest are ignored.
 */
package com.lannonex.activity.widget.media;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

public abstract class SampleListener implements StandardVideoAllCallBack{
    /**
     * Each callback receives the media url plus whatever extra objects the player passes; none of
     * them is read here.
     */
    @Override
    public void onClickStartIcon(String url, Object... objects) {

    }

    @Override
    public void onClickStartError(String url, Object... objects) {

    }

    @Override
    public void onClickStop(String url, Object... objects) {

    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {

    }

    /**
     * Empty, so reaching the end of playback triggers nothing unless a subclass overrides it.
     */
    @Override
    public void onAutoComplete(String url, Object... objects) {

    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {

    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {

    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {

    }

    /**
     * The touch-screen seek callbacks for volume, position and light are likewise no-ops.
     */
    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {

    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {

    }

    @Override
    public void onClickBlank(String url, Object... objects) {

    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {

    }

    /**
     * Empty as well, so playback errors are silently dropped unless a subclass overrides this.
     */
    @Override
    public void onPlayError(String url, Object... objects) {

    }
}
