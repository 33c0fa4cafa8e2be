/*
 * Holds the one Context that init stores for helpers that have none, plus a shared timestamp for
 * click throttling. init must run first; before it, getContext returns null and getColor throws
 * NullPointerException.
 */
package com.lannonex.activity.utils;

import android.content.Context;

/**
 * 全局上下文：MopApplication 启动时保存应用的 Context，供没有 Context 的工具类使用。
 */
public class AppContext {

    private static Context context;

    public static void init(Context ctx) {
        // Keeps the application context, never an activity.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static int getColor(int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    private static long lastClickTime;

    /** A click within 500 ms of the one before counts as a repeated (fast) click. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Clicks at 1000 ms and 1400 ms make the second one fast. The time is updated even for
        // fast clicks, so clicks every 400 ms stay fast. All callers share one timestamp.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }
}
