/*
 * Sends one statistics event on page "xiaoshipin" for each like toggle, with action "like" or
 * "unlike" and the video id as the value.
 */
package com.lannonex.activity.module.douyinvideo.like;

import com.lannonex.activity.utils.StatisticsUtils;

/**
 * Counts a like or an unlike of a short video in the statistics.
 */
public class DouYinLikeReporter {

    private static final DouYinLikeReporter INSTANCE = new DouYinLikeReporter();

    public static DouYinLikeReporter getInstance() {
        return INSTANCE;
    }

    public void report(String videoId, boolean liked) {
        StatisticsUtils.report("xiaoshipin", liked ? "like" : "unlike", videoId);
    }
}
