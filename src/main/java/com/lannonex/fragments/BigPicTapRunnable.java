/*
 * Runs after the delay that BigPicTouchListener schedules on touch-down, and toggles the host
 * activity's info overlay only if that tap is still pending.
 */
package com.lannonex.fragments;

import com.lannonex.activity.BigPicSelViewActivity;
import com.lannonex.activity.BigPicViewActivity;

class BigPicTapRunnable implements Runnable {
    final BigPicTouchListener touchListener;

    BigPicTapRunnable(BigPicTouchListener bigPicTouchListener) {
        this.touchListener = bigPicTouchListener;
    }

    public void run() {
        // The touch listener clears tapPending on a second touch-down inside its double-tap window
        // or on a drag of more than 5 px, and either one cancels this toggle.
        if (touchListener.tapPending) {
            if(touchListener.fragment.activity instanceof BigPicViewActivity){
                ((BigPicViewActivity)touchListener.fragment.activity).togglePicInfo();
            }else if(touchListener.fragment.activity instanceof BigPicSelViewActivity){
                ((BigPicSelViewActivity)touchListener.fragment.activity).toggleInfo();
            }
        }
    }
}
