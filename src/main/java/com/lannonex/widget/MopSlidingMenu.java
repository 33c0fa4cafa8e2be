/*
 * A SlidingMenu that only starts intercepting touches below a fixed vertical line, leaving the
 * upper region's gestures to its children.
 */
package com.lannonex.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lannonex.data.Commons;
import com.slidingmenu.lib.SlidingMenu;

public class MopSlidingMenu extends SlidingMenu {


	public MopSlidingMenu(Activity activity, int slideStyle) {
		super(activity, slideStyle);
	}
	public MopSlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Touches in the upper area are left to the children
		try {
			// The cutoff compares Y against half the screen width plus 20; with a phoneWidth of
			// 720, touches above y = 380 are never intercepted.
			return ev.getY() < Commons.phoneWidth/2+20 ? false
					: super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return false;
	}

	public MopSlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MopSlidingMenu(Context context) {
		super(context);
	}
}
