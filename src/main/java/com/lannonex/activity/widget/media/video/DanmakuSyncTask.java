/*
 * Reads the danmaku view and the show flag from the SampleVideo each time it runs, so the same
 * task can run again after either one changes.
 */
package com.lannonex.activity.widget.media.video;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * Shows or hides the danmaku layer of a SampleVideo as its on/off toggle says.
 */
public class DanmakuSyncTask implements Runnable {

    private final SampleVideo video;

    public DanmakuSyncTask(SampleVideo video) {
        this.video = video;
    }

    @Override
    public void run() {
        IDanmakuView danmakuView = video.getDanmakuView();
        // There is nothing to show or hide until the video has a danmaku view.
        if (danmakuView == null) {
            return;
        }
        if (video.getDanmaKuShow()) {
            danmakuView.show();
        } else {
            danmakuView.hide();
        }
    }
}
