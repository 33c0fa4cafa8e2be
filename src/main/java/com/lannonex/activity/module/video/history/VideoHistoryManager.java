/*
 * Keeps a single int, the list page of the last watched video, in a private preferences file; each
 * record overwrites the one before.
 */
package com.lannonex.activity.module.video.history;

import android.content.Context;

/**
 * The watch history of the video tab: the page of the list the last watched video came from, so
 * the tab can be told where the user stopped.
 */
public class VideoHistoryManager {

    private static final String PREFS = "video_history";
    private static final VideoHistoryManager INSTANCE = new VideoHistoryManager();

    public static VideoHistoryManager getInstance() {
        return INSTANCE;
    }

    public void record(Context context, int pageIndex) {
        // apply writes to disk in the background, so the call does not block.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("last_page", pageIndex).apply();
    }
}
