/*
 * A ViewPager that, like the sliding menu, never intercepts touches in the top band, so page
 * swipes only start lower on the screen.
 */
package com.lannonex.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lannonex.data.Commons;

public class MopViewPager extends ViewPager {

	public MopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MopViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Touches in the upper area are left to the children
		try {
			// The band ends at phoneWidth / 2 + 20, measured in Y.
			return ev.getY() < Commons.phoneWidth/2+20 ? false
					: super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return false;
	}

}
