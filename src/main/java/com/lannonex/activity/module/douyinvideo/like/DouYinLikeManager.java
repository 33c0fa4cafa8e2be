/*
 * Stores each like as a SharedPreferences entry keyed by video id. A like is just the presence of
 * the key, and the JSON value is never read in this class.
 */
package com.lannonex.activity.module.douyinvideo.like;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannonex.activity.utils.AppContext;

/**
 * The short videos this device liked, kept on the device (the video's id and the video as JSON),
 * so a page shows its like at once.
 */
public class DouYinLikeManager {

    private static final DouYinLikeManager INSTANCE = new DouYinLikeManager();

    public static DouYinLikeManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        // Looks up the preferences on every call through the application context; Android returns
        // the same instance for the same name.
        return AppContext.getContext().getSharedPreferences("douyin_likes", Context.MODE_PRIVATE);
    }

    public boolean isLiked(String videoId) {
        // A null id counts as not liked and is never looked up.
        return videoId != null && prefs().contains(videoId);
    }

    public void addLike(String videoId, String videoJson) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // isLiked sees the change immediately.
        prefs().edit().putString(videoId, videoJson).apply();
    }

    public void removeLike(String videoId) {
        prefs().edit().remove(videoId).apply();
    }
}
