/*
 * Slides a CoordinatorLayout child out below the parent's bottom edge when a vertical nested
 * scroll moves forward, and slides it back when the scroll reverses. onStartNestedScroll measures,
 * once, how far the child must travel and accepts only vertical scrolls. onNestedPreScroll then
 * picks hide or show from the scroll direction. hideView and showView animate translationY and
 * share the animating flag, which blocks a new animation while one runs; a cancelled animation
 * starts the opposite one.
 */
package com.lannonex.activity.widget.behavior;

import android.animation.Animator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public class UpShowBehavior extends CoordinatorLayout.Behavior<View> {
    private static final Interpolator interpolator = new FastOutSlowInInterpolator();

    /**
     * Distance from the child's top to the parent's bottom, so translating by it puts the child
     * just out of view; 0 means not yet measured.
     */
    private float hiddenOffset;

    private boolean animating;

    /**
     * CoordinatorLayout needs this two-argument constructor to create the behavior when it is
     * named in a layout_behavior XML attribute.
     */
    public UpShowBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        // Example: a parent height of 1920 and a child y of 1800 give an offset of 120. The guard
        // keeps the first value, taken the first time a scroll starts with the child visible.
        if(child.getVisibility() == View.VISIBLE && hiddenOffset == 0) {
            hiddenOffset = coordinatorLayout.getHeight() - child.getY();
        }

        return (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                                  int dx, int dy, int[] consumed) {
        // A dy of 0 or more counts as hiding. The visibility checks make each call do nothing when
        // the child is already in the requested state.
        if(dy >= 0 && !animating && child.getVisibility() == View.VISIBLE) {
            hideView(child);
        } else if(dy < 0 && !animating && child.getVisibility() == View.INVISIBLE) {
            showView(child);
        }
    }

    private void hideView(final View view) {
        ViewPropertyAnimator animator = view.animate().translationY(hiddenOffset).setInterpolator(interpolator).setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // INVISIBLE is the state onNestedPreScroll looks for before showing the child
                // again.
                view.setVisibility(View.INVISIBLE);
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                showView(view);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    private void showView(final View view) {
        ViewPropertyAnimator animator = view.animate().translationY(0).setInterpolator(interpolator).setDuration(200);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Made visible at the start so the child can be seen while it slides back in.
                view.setVisibility(View.VISIBLE);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                hideView(view);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }
}
