/*
 * A plain ViewPager subclass with both standard constructors, plus a page listener base class that
 * ignores scroll state changes.
 */
package com.lannonex.activity.module.douyinvideo.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager the short-video pages slide in (VerticalViewPager turns it upright); its page listener
 * hears the pager's scrolls and selections.
 */
public class CoustomViewPager extends ViewPager {

    /** A page listener that need not hear the scroll state. */
    public abstract static class PageChangeListener implements OnPageChangeListener {
        /**
         * Left empty so that subclasses implement only onPageScrolled and onPageSelected.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public CoustomViewPager(Context context) {
        super(context);
    }

    public CoustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
