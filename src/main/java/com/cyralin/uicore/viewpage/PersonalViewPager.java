/*
 * Extends ViewPager with two switches. One stops swipe paging by refusing touch events. The other
 * asks the parent on every touch not to intercept, so enclosing scroll containers leave the
 * gesture to the pager.
 */
package com.cyralin.uicore.viewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of {@link CustomViewPager}. With forbidScroll set a swipe does not turn the page; with
 * forbidScrollExcludeParent set the views around it do not take the swipe from it.
 */
public class PersonalViewPager extends ViewPager {

    /**
     * When set, the pager neither intercepts nor handles touches: children still receive them, but
     * a swipe does not turn the page.
     */
    private boolean forbidScroll;
    private boolean forbidScrollExcludeParent;

    public PersonalViewPager(Context context) {
        super(context);
    }

    public PersonalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForbidScroll(boolean forbidScroll) {
        this.forbidScroll = forbidScroll;
    }

    public void setforbidScrollExcludeParent(boolean forbidScrollExcludeParent) {
        this.forbidScrollExcludeParent = forbidScrollExcludeParent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (forbidScrollExcludeParent && getParent() != null) {
            // Requested on every event because a ViewGroup resets its disallow-intercept flag at
            // the start of each gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !forbidScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also declines the gesture, so the parent may handle it.
        return !forbidScroll && super.onTouchEvent(ev);
    }
}
