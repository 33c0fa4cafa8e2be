/*
 * Detects single taps on the big-picture view without consuming any touch events. A touch-down
 * that comes long enough after the previous one sets tapPending and posts a BigPicTapRunnable. A
 * quick second touch-down or a drag clears the flag, so the posted runnable does nothing when it
 * runs.
 */
package com.lannonex.fragments;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

class BigPicTouchListener implements View.OnTouchListener {
    final MopArrayListFragment.BigPicArrayListFragment fragment;
    /**
     * Shared with BigPicTapRunnable, which reads it once its delay has passed.
     */
    boolean tapPending;
    /**
     * Starts at 0, so the very first touch-down always schedules a tap.
     */
    private long lastTapTime;
    private float[] touchDownPosition;
    
    BigPicTouchListener(MopArrayListFragment.BigPicArrayListFragment photoFrag) {
        fragment = photoFrag;
        touchDownPosition = new float[2];
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // For example, if getDoubleTapTimeout() returns 300, the window is 400 ms. A second
            // touch-down 250 ms after the first clears tapPending, so the first runnable toggles
            // nothing.
            if ((System.currentTimeMillis() - lastTapTime) > (ViewConfiguration.getDoubleTapTimeout() + 100)) {
                tapPending = true;
                // The Handler is created on the thread that delivers touch events, so the runnable
                // later runs on that same thread.
                new Handler().postDelayed(new BigPicTapRunnable(this),
                                                (ViewConfiguration.getDoubleTapTimeout() + 100));
            }
            else {
                tapPending = false;
            }
            // Updated on every touch-down, including one that cancels a tap, so a run of quick
            // taps keeps cancelling.
            lastTapTime = System.currentTimeMillis();
            // Raw screen coordinates keep the movement test unaffected by any zoom or translation
            // of the view.
            touchDownPosition[0] = event.getRawX();
            touchDownPosition[1] = event.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            float coordX = event.getRawX();
            float coordY = event.getRawY();
            // Moving more than 5 px on either axis cancels the pending tap.
            if (Math.abs(touchDownPosition[0] - coordX) > 5
                                                    || Math.abs(touchDownPosition[1] - coordY) > 5) {
                tapPending = false;
            }
            break;
        default:
            break;
        }
        // Returning false lets the view's own touch handling run as well.
        return false;
    }

}
