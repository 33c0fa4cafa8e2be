/*
 * Part of the stand-in for the ViewPagerIndicator library (com.viewpagerindicator): the common part of
 * the indicators. It follows a ViewPager (page count, current page, scroll offset) and redraws.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

abstract class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private PagerAdapter observedAdapter;
    int currentPage;
    float pageOffset;

    /** A change of the page count changes the indicator's size. */
    private final DataSetObserver pagesObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows the pager's pages from now on. */
    public void setViewPager(ViewPager pager) {
        // A null pager or one without an adapter is accepted here, whereas the real indicators
        // throw IllegalStateException for a pager that has no adapter.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(pagesObserver);
            observedAdapter = null;
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            currentPage = pager.getCurrentItem();
            observedAdapter = pager.getAdapter();
            if (observedAdapter != null) {
                observedAdapter.registerDataSetObserver(pagesObserver);
            }
        }
        pageOffset = 0;
        requestLayout();
        invalidate();
    }

    int getPageCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    static int fitSize(int spec, int desired) {
        int mode = MeasureSpec.getMode(spec);
        int size = MeasureSpec.getSize(spec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        }
        return mode == MeasureSpec.AT_MOST ? Math.min(desired, size) : desired;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (viewPager != null && viewPager.getCurrentItem() == position) {
            currentPage = position;
            pageOffset = 0;
        }
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
            currentPage = viewPager.getCurrentItem();
            pageOffset = 0;
            invalidate();
        }
    }
}
