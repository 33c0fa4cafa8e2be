/*
 * A DanmakuView subclass that only adds two constructors; the AttributeSet one is what layout
 * inflation calls for the XML tag.
 */
package com.lannonex.activity.widget.media.danmuku;

import android.content.Context;
import android.util.AttributeSet;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The danmaku layer the player layouts hold at danmaku_view.
 */
public class MyDanmakuView extends DanmakuView {

    public MyDanmakuView(Context context) {
        super(context);
    }

    public MyDanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
