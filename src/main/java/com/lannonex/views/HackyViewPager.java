/*
 * A ViewPager whose touch interception catches the IllegalArgumentException the base class can
 * throw: that event is not intercepted and stays with the child views, and a stack trace is
 * printed instead of the app crashing.
 */
package com.lannonex.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 大图浏览用的 ViewPager：多指缩放 PhotoView 时，ViewPager 拦截触摸可能因手指索引越界抛出
 * IllegalArgumentException，这里吞掉该异常，不拦截这次事件。
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// False leaves this single event to the child. The next event goes through
			// super.onInterceptTouchEvent again as usual.
			return false;
		}
	}
}
