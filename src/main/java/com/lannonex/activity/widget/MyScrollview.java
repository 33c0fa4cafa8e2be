/*
 * Scroll view that takes a gesture away from its children once the finger has moved vertically
 * farther than the system touch slop since ACTION_DOWN.
 */
package com.lannonex.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class MyScrollview extends ScrollView {
    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touch slop is the scaled distance a finger can move before the movement counts as a
        // scroll.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private  int downX;
    private int downY;
    private int touchSlop;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Raw screen coordinates are compared, e.g. with a slop of 16 a move of 17 pixels
                // is intercepted; smaller moves fall through to ScrollView's own decision.
                if (Math.abs(moveY - downY) > touchSlop) {
                    return true;//竖向移动超过阈值时拦截事件
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
