/*
 * Keeps app-wide usage counters in one shared instance. Post reads and the total home-screen time
 * go to the private "activity_counter" preferences, while the play count lives only in memory. For
 * home time, register() must come before start() and stop(), because stop() does nothing without a
 * stored context and a running start time.
 */
package com.lannonex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

/**
 * 用户活跃的计数（存于偏好 "activity_counter"）：看过的帖子数，首页开着的时长（register/start 到 stop）；
 * 本次运行中开始播放（首帧显示）的视频数。
 */
public class ActivityCounter {

    private static final ActivityCounter INSTANCE = new ActivityCounter();

    private int playCount;
    private Context context;
    private long startTime;

    public static ActivityCounter getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("activity_counter", Context.MODE_PRIVATE);
    }

    /** 记一次看帖 */
    public void record(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt("post_reads", prefs.getInt("post_reads", 0) + 1).apply();
    }

    public synchronized void onPlayStart(Activity activity) {
        playCount++;
    }

    /** The home screen whose open time is counted. */
    public void register(Context context) {
        // The application context is kept, so the long-lived singleton does not hold on to the
        // home screen itself.
        this.context = context.getApplicationContext();
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    /** Adds the time since start to the total kept in the preferences. */
    public void stop() {
        if (context == null || startTime == 0) {
            return;
        }
        SharedPreferences prefs = prefs(context);
        // The elapsed time is added to the stored total: a start at 5000 ms and a stop at 65000 ms
        // add 60000 ms.
        prefs.edit().putLong("home_time", prefs.getLong("home_time", 0) + SystemClock.elapsedRealtime() - startTime).apply();
        // Resetting to 0 makes a second stop() without a new start() return early, instead of
        // counting the same span twice.
        startTime = 0;
    }
}
