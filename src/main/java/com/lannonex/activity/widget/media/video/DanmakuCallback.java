/*
 * On prepared, applies a pending start position if one is set, then syncs the layer's visibility
 * through DanmakuSyncTask on the calling thread.
 */
package com.lannonex.activity.widget.media.video;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * Told when the danmaku of a SampleVideo is prepared: a fullscreen copy carries on from the
 * position it was handed, and the layer follows the player's on/off toggle.
 */
public class DanmakuCallback implements IDanmakuView.Callback {

    private final SampleVideo video;

    public DanmakuCallback(SampleVideo video) {
        this.video = video;
    }

    @Override
    public void prepared() {
        if (video.getDanmakuView() == null) {
            return;
        }
        // -1 means nothing is pending. It is reset after seeking so that a later prepare does not
        // jump back.
        if (video.getDanmakuStartSeekPosition() != -1) {
            video.seekDanmaku(video, video.getDanmakuStartSeekPosition());
            video.setDanmakuStartSeekPosition(-1);
        }
        new DanmakuSyncTask(video).run();
    }
}
