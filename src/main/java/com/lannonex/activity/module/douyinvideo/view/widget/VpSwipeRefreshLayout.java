/*
 * A SwipeRefreshLayout whose pull-to-refresh gesture is allowed only when refresh is enabled and
 * the vertical pager is on its first page.
 */
package com.lannonex.activity.module.douyinvideo.view.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    private VerticalViewPager viewPager;
    private boolean sRefresh = true;

    public VpSwipeRefreshLayout(Context context) {
        super(context);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouldRefresh(boolean refresh) {
        this.sRefresh = refresh;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // If setmViewPager was never called, viewPager stays null and this layout never intercepts
        // touches.
        return sRefresh && viewPager != null && viewPager.getCurrentItem() == 0 && super.onInterceptTouchEvent(event);
    }

    public void setmViewPager(VerticalViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
