/*
 * Gives the short videos one shared Handler bound to the main looper, so anything posted through
 * it runs on the UI thread whatever thread posts it.
 */
package com.lannonex.activity.module.douyinvideo.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The short videos' one handler on the main thread (play progress ticks, delayed work).
 */
public class MainHandler extends Handler {

    private static final MainHandler INSTANCE = new MainHandler();

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        return INSTANCE;
    }
}
