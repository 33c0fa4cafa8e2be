/*
 * Draws RANGE_COUNT dots spaced evenly on a horizontal line, the selected one red and twice the
 * size of the rest. When the finger lifts, the selection moves to the dot nearest the touch's x.
 * The geometry is computed from the current width, height and padding on every draw and touch, so
 * nothing is cached between layouts.
 */
package com.lannonex.activity.widget.rangeSliderView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider of a few steps (the four font sizes) drawn as dots on a line: a tap or a drag picks the
 * nearest step and tells the listener its index.
 */
public class RangeSliderView extends View {

    public interface OnSlideListener {
        void onSlide(int index);
    }

    private static final int RANGE_COUNT = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSlideListener listener;
    private int currentIndex;

    public RangeSliderView(Context context) {
        this(context, null);
    }

    public RangeSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.listener = listener;
    }

    public void setInitialIndex(int index) {
        // Clamped to 0..3. It does not call the listener, so restoring a saved index at start
        // reports no change.
        currentIndex = Math.max(0, Math.min(RANGE_COUNT - 1, index));
        invalidate();
    }

    private float radius() {
        // A quarter of the height, at least 1 px; for example, a height of 40 gives 10.
        return Math.max(1, getHeight() / 4f);
    }

    private float slotX(int index) {
        float start = getPaddingLeft() + radius();
        float end = getWidth() - getPaddingRight() - radius();
        // Dots run from the left padding plus one radius to the right edge minus padding and
        // radius. For example, width 320, no padding and radius 10 give start 10 and end 310, so
        // index 1 sits at 10 + 300·1/3 = 110.
        return start + (end - start) * index / (RANGE_COUNT - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(slotX(0), y, slotX(RANGE_COUNT - 1), y, paint);
        for (int i = 0; i < RANGE_COUNT; i++) {
            paint.setColor(i == currentIndex ? Color.RED : Color.LTGRAY);
            canvas.drawCircle(slotX(i), y, i == currentIndex ? radius() : radius() / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Consuming DOWN is needed for the view to receive the later UP, and moving does
                // not redraw.
                return true;
            case MotionEvent.ACTION_UP:
                int nearest = 0;
                for (int i = 1; i < RANGE_COUNT; i++) {
                    // The strict less-than keeps the lower index when two dots are equally near.
                    if (Math.abs(event.getX() - slotX(i)) < Math.abs(event.getX() - slotX(nearest))) {
                        nearest = i;
                    }
                }
                // The listener fires only when the index actually changes.
                if (nearest != currentIndex) {
                    currentIndex = nearest;
                    invalidate();
                    if (listener != null) {
                        listener.onSlide(nearest);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
