/*
 * A passive observer on a view's touch stream that keeps the last down point between events.
 */
package com.lannonex.activity.common.base.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * 广告的触摸位置：按下与抬起的坐标在抬起时交给 onTouchPoints（广告点击上报要用）。不消费触摸事件。
 */
public abstract class AdTouchListener implements View.OnTouchListener {

    private float downX;
    private float downY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Coordinates are relative to the touched view, as MotionEvent.getX and getY give
            // them.
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            onTouchPoints(downX, downY, event.getX(), event.getY());
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }

    public abstract void onTouchPoints(float downX, float downY, float upX, float upY);
}
