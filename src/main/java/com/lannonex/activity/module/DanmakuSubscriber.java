/*
 * Takes the a_2 the load produced, stores it on the player screen and hands it to the video
 * player. It then starts the danmaku layer.
 */
package com.lannonex.activity.module;

import com.lannonex.activity.base.BaseSubscriber;
import com.lannonex.activity.utils.ToastUtils;

import master.flame.danmaku.danmaku.loader.a_2;

/**
 * Hands the loaded danmaku to the player screen and starts the danmaku layer; a failed load is
 * told in a toast only when showError is set.
 */
public class DanmakuSubscriber extends BaseSubscriber<a_2> {

    private final PlayActivity activity;
    private final boolean showError;

    public DanmakuSubscriber(PlayActivity activity, boolean showError) {
        this.activity = activity;
        this.showError = showError;
    }

    @Override
    public void onNext(a_2 parser) {
        // Nothing happens when the player view is already gone.
        if (activity.videoPlayer == null) {
            return;
        }
        activity.danmakuParser = parser;
        activity.videoPlayer.setmParser(parser);
        activity.videoPlayer.startDanmaku();
    }

    @Override
    public void onError(Throwable e) {
        // The base class handles the error first; the toast is the only extra step.
        super.onError(e);
        if (showError) {
            ToastUtils.show("弹幕加载失败");
        }
    }
}
