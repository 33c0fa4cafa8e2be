package com.lannonex.activity.common.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * A view's "pop" when it is tapped (a like): it scales through the given factors in turn.
 */
public class ScaleAnimator {

    private static final long DURATION_MS = 300;

    public static AnimatorSet scaleView(View view, float... scales) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", scales), ObjectAnimator.ofFloat(view, "scaleY", scales));
        set.setDuration(DURATION_MS);
        return set;
    }
}
