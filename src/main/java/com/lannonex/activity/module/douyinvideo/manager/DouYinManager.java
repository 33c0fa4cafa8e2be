package com.lannonex.activity.module.douyinvideo.manager;

/**
 * 小视频页的播放状态：浮层（如撸猫）打开别的页面前暂停，回到首页时（dispatch 1001）恢复。
 */
public class DouYinManager {

    public static final int RESUME = 1001;

    private static final DouYinManager INSTANCE = new DouYinManager();

    private boolean paused;

    public static DouYinManager getInstance() {
        return INSTANCE;
    }

    public void pause() {
        paused = true;
    }

    // ---- dynamic area: a comment box hands its text on (the short videos stay paused meanwhile) ----
    public void onCommentCommit() {
        pause();
    }

    public void dispatch(int code) {
        if (code == RESUME) {
            paused = false;
        }
    }
}
