/*
 * Stores each touch's vertical position in activity.imageMaxSize, then lets
 * activity.gestureDetector decide whether the touch is consumed.
 */
package com.lannonex.activity;

import android.view.MotionEvent;
import android.view.View;

class PostTouchListener implements View.OnTouchListener {

    final PostDetailActivity activity;

    PostTouchListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.imageMaxSize = (int) event.getY();
        return activity.gestureDetector.onTouchEvent(event);
    }
}
