package com.lannonex.activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户活跃的计数：看过的帖子数（存于偏好 "activity_counter"）。
 */
public class ActivityCounter {

    private static final ActivityCounter INSTANCE = new ActivityCounter();

    public static ActivityCounter getInstance() {
        return INSTANCE;
    }

    /** 记一次看帖 */
    public void record(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("activity_counter", Context.MODE_PRIVATE);
        prefs.edit().putInt("post_reads", prefs.getInt("post_reads", 0) + 1).apply();
    }
}
