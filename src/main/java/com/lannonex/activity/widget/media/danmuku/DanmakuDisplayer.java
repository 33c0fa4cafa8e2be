/*
 * Keeps the IDanmakuView passed at construction in a final field and adds no behaviour of its own.
 */
package com.lannonex.activity.widget.media.danmuku;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * The displayer handed to the danmaku context together with the text drawer; it keeps the view
 * the comments are drawn on.
 */
public class DanmakuDisplayer {

    private final IDanmakuView danmakuView;

    public DanmakuDisplayer(IDanmakuView danmakuView) {
        this.danmakuView = danmakuView;
    }
}
