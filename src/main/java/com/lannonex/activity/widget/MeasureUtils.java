/*
 * Static helpers only; the private constructor prevents instances.
 */
package com.lannonex.activity.widget;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

/**
 * Sizes for the custom views: dp to pixels, a measure spec resolved against a default size, and
 * the height of a paint's text.
 */
public class MeasureUtils {

    private MeasureUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5 + 0.5, giving 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** EXACTLY takes the spec's size, AT_MOST the smaller of it and the default, else the default. */
    public static int measureSize(int measureSpec, int defaultSize) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.EXACTLY) {
            return size;
        }
        // AT_MOST 300 with default 200 gives 200; UNSPECIFIED ignores the spec's size entirely.
        if (mode == View.MeasureSpec.AT_MOST) {
            return Math.min(size, defaultSize);
        }
        return defaultSize;
    }

    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative above the baseline, so the difference is the full height from the top
        // of the text to the bottom.
        return metrics.descent - metrics.ascent;
    }
}
