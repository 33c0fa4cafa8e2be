/*
 * Every method writes through android.util.Log. The debug-level calls all go through the two log
 * methods, while i and e call Log directly with the shared tag.
 */
package com.lannonex.activity.utils;

import android.util.Log;

/**
 * 日志：统一的标签 "mop"，或调用方给的标签。
 */
public class LogUtils {

    private static final String TAG = "mop";

    public static void log(String msg) {
        // String.valueOf turns a null message into "null", so Log never receives null text.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        log(msg);
    }

    public static void d(String tag, String msg) {
        log(tag, msg);
    }

    public static void debug(String msg) {
        log(msg);
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void printLog(String tag, String msg) {
        log(tag, msg);
    }
}
