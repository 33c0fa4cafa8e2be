/*
 * A ViewPager whose touch handlers catch the IllegalArgumentException that the base class can
 * throw during multi-touch. Instead of crashing, each handler reports the event as not consumed or
 * not intercepted.
 */
package com.lannonex.activity.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片预览用的 ViewPager：缩放中的图片（多点触控）让 ViewPager 收到越界的触点时不崩溃，只忽略这次触摸。
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false reports this event as not consumed; the pager's next event is handled as
        // usual.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means the event is not intercepted, so it goes on to the child view,
        // such as the zoomed image.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
