/*
 * Builds an animator that moves scaleX and scaleY together through the same values in 300 ms, but
 * does not start it; the caller calls start.
 */
package com.lannonex.activity.common.imagecache;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * 控件的缩放动画：依次经过给定的比例（如点赞时 1 → 1.3 → 0.9 → 1 的弹一下）。
 */
public class ScaleAnimator {

    public static ObjectAnimator scale(View view, float... values) {
        return ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", values),
                PropertyValuesHolder.ofFloat("scaleY", values)).setDuration(300);
    }
}
