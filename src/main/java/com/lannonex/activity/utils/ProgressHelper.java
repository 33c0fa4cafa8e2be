/*
 * Holds a context and a message for a page's progress notice; both are fixed at construction and
 * never change.
 */
package com.lannonex.activity.utils;

import android.content.Context;

/**
 * 一个页面的进度提示（上下文与提示文字）。
 */
public class ProgressHelper {

    private final Context context;
    private final String message;

    public ProgressHelper(Context context, String message) {
        this.context = context;
        this.message = message;
    }
}
