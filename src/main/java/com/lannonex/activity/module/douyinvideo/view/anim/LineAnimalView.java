/*
 * Runs a repeating scale-and-fade animation on a white view while it is shown and stops the
 * animation when it is hidden.
 */
package com.lannonex.activity.module.douyinvideo.view.anim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The thin line under a short video while it buffers: it widens from the middle and fades, over
 * and over, until hidden.
 */
public class LineAnimalView extends View {

    private ValueAnimator animator;

    public LineAnimalView(Context context) {
        this(context, null);
    }

    public LineAnimalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xffffffff);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Calling show again while the animation runs keeps the current animator rather than
        // starting a second one.
        if (animator == null) {
            // Over each 800 ms cycle the value runs from 0.1 to 1. The width scale grows from 10%
            // to full, while alpha, which is 1.1 minus the value, falls from 1.0 to 0.1.
            animator = ValueAnimator.ofFloat(0.1f, 1f);
            animator.setDuration(800);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    setScaleX(value);
                    setAlpha(1.1f - value);
                }
            });
            animator.start();
        }
    }

    public void hide() {
        if (animator != null) {
            animator.cancel();
            // Dropping the animator lets the next show build and start a fresh one.
            animator = null;
        }
        setVisibility(INVISIBLE);
    }
}
