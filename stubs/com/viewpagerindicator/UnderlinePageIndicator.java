/*
 * Stand-in for the ViewPagerIndicator library's underline indicator
 * (com.viewpagerindicator.UnderlinePageIndicator): a bar one page wide (the view's width divided by
 * the page count) under the current page, moving with the pager's scroll. With fading on, the bar
 * hides when the pager has rested for a while and shows again when it moves.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class UnderlinePageIndicator extends PageIndicatorView {

    private static final long FADE_DELAY = 400;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean fades = true;
    private boolean faded;

    private final Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            // The bar disappears in one step after FADE_DELAY here, while the real indicator
            // lowers its alpha gradually over a fade length.
            if (fades) {
                faded = true;
                invalidate();
            }
        }
    };

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this fixed colour is set; the XML attributes and style the real indicator reads are
        // ignored.
        paint.setColor(0xFF33B5E5);
    }

    public void setSelectedColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setFades(boolean fades) {
        this.fades = fades;
        removeCallbacks(fadeRunnable);
        if (fades) {
            postDelayed(fadeRunnable, FADE_DELAY);
        } else {
            faded = false;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) Math.ceil(dp(3)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(fitSize(widthMeasureSpec, width), fitSize(heightMeasureSpec, height));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        if (fades) {
            removeCallbacks(fadeRunnable);
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                postDelayed(fadeRunnable, FADE_DELAY);
            } else {
                faded = false;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0 || faded) {
            return;
        }
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (currentPage + pageOffset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
    }
}
