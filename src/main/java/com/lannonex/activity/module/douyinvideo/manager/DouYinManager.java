/*
 * Keeps one process-wide paused flag and reports the short video page's events to the statistics.
 * While the flag is set, each event is tagged "paused". pause sets the flag, and only dispatch
 * with RESUME clears it; dispatch ignores every other code.
 */
package com.lannonex.activity.module.douyinvideo.manager;

import com.lannonex.activity.utils.StatisticsUtils;

/**
 * 小视频页的播放状态：浮层（如撸猫）打开别的页面前暂停，回到首页时（dispatch 1001）恢复。
 */
public class DouYinManager {

    /**
     * The only code that dispatch reacts to.
     */
    public static final int RESUME = 1001;

    private static final DouYinManager INSTANCE = new DouYinManager();

    private boolean paused;

    public static DouYinManager getInstance() {
        return INSTANCE;
    }

    public void pause() {
        paused = true;
    }

    public void dispatch(int code) {
        if (code == RESUME) {
            paused = false;
        }
    }

    // ---- video area: the short video page's events, counted in the statistics (page "xiaoshipin") ----

    private void count(String action) {
        // Every event goes to page "xiaoshipin", with "paused" or an empty value depending on the
        // flag.
        StatisticsUtils.report("xiaoshipin", action, paused ? "paused" : "");
    }

    public void report(int code) {
        // The code becomes part of the action name: report(1001) sends "open_1001".
        count("open_" + code);
    }

    public void onPageChanged() {
        count("page_changed");
    }

    public void onRefresh() {
        count("refresh");
    }

    public void onBottomEditClick() {
        count("bottom_edit");
    }

    public void onCommentClick() {
        count("comment_click");
    }

    public void onCommentCommit() {
        count("comment_commit");
    }

    public void onDetailClick() {
        count("detail_click");
    }

    public void onEffectivePlay() {
        count("effective_play");
    }

    public void onLikeClick() {
        count("like_click");
    }

    public void openCommentPanel() {
        count("comment_panel");
    }

    public void prepareLikeRequest() {
        count("like_request");
    }

    public void refreshPlayState() {
        count("play_state");
    }
}
