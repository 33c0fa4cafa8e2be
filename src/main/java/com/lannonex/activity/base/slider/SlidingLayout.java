/*
 * Wraps one content view in a ViewDragHelper so it can be dragged right, then settled either
 * off-screen or back to 0. Touches are intercepted only while an inner pager is on its first page
 * and, when an edge size is set, only for gestures that begin in the left strip. Settling is
 * animated through computeScroll. Each position change redraws the shadow and reports the slide
 * fraction to the listener.
 */
package com.lannonex.activity.base.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 右滑返回：从左侧边缘区域向右拖动页面内容，放手时超过三分之一宽度（或向右甩动）就滑出，否则弹回。
 * 拖动中把滑出的比例（0 到 1）告诉监听者，1 表示页面已完全滑出。内容左侧画一道阴影。
 */
public class SlidingLayout extends FrameLayout {

    public interface SlideListener {
        void onSlide(View view, float slideOffset);
    }

    private final ViewDragHelper dragHelper;
    private SlideListener listener;
    private Drawable shadow;
    private int edgeSize;
    private ViewPager viewPager;

    public SlidingLayout(Context context) {
        this(context, null);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the first child, the page content, can be grabbed.
                return child == getChildAt(0);
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the content between 0 and the layout's width, so it never moves left of
                // its home position.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range is what lets the helper's slop check start a horizontal drag
                // while intercepting.
                return getWidth();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                invalidate();
                // With width 0 no fraction is reported; otherwise, for example, left 540 of width
                // 1080 reports 0.5.
                if (listener != null && getWidth() > 0) {
                    listener.onSlide(changedView, (float) left / getWidth());
                }
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                // Any rightward fling slides the page out. With width 1080 the threshold is 360:
                // released still at left 400 it slides out, at left 300 it returns to 0.
                boolean out = xvel > 0 || child.getLeft() > getWidth() / 3;
                dragHelper.settleCapturedViewAt(out ? getWidth() : 0, 0);
                // Starts the redraws that make computeScroll run the settle animation.
                invalidate();
            }
        });
    }

    public void setShadowResource(int resId) {
        shadow = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setSlidingListener(SlideListener listener) {
        this.listener = listener;
    }

    /** Drags start only this far from the left edge. */
    public void setEdgeSize(int edgeSize) {
        this.edgeSize = edgeSize;
    }

    /** A pager inside keeps its own swipes until it shows its first page. */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            return false;
        }
        // Checked only on the down event, and edgeSize 0 lets drags start anywhere. With edgeSize
        // 40, a down at x 30 reaches the helper and a down at x 100 does not.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && edgeSize > 0 && ev.getX() > edgeSize) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returns true so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the settle begun in onViewReleased one frame at a time until it finishes.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // Drawn after the child, so it lies on top, just left of the content's edge; a 20 px
        // shadow with left 300 covers 280 to 300.
        if (shadow != null && child == getChildAt(0) && child.getLeft() > 0) {
            shadow.setBounds(child.getLeft() - shadow.getIntrinsicWidth(), child.getTop(), child.getLeft(), child.getBottom());
            shadow.draw(canvas);
        }
        return result;
    }
}
