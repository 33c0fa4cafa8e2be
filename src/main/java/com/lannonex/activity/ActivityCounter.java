package com.lannonex.activity;

import android.app.Activity;

/**
 * Counts the videos that started playing (first frame shown) in this run of the app.
 */
public class ActivityCounter {

    private static final ActivityCounter INSTANCE = new ActivityCounter();

    private int playCount;

    public static ActivityCounter getInstance() {
        return INSTANCE;
    }

    public synchronized void onPlayStart(Activity activity) {
        playCount++;
    }
}
