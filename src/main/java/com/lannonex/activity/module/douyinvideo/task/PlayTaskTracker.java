/*
 * Holds the fixed share of a short video, in percent, that must be played for the watch task; the
 * context given to the constructor is not kept.
 */
package com.lannonex.activity.module.douyinvideo.task;

import android.content.Context;

/**
 * The watch task of the short videos: how much of a video (in percent of its length) must be
 * watched before the watch counts for the task.
 */
public class PlayTaskTracker {

    /** Half of a video counts as watched. */
    private static final int COMPLETE_RATIO = 50;

    public PlayTaskTracker(Context context) {
    }

    public int getCompleteRatio() {
        return COMPLETE_RATIO;
    }
}
