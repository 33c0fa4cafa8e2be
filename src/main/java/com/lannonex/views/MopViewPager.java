/*
 * ViewPager that can ignore paging swipes in the upper part of the screen, and that swallows
 * IllegalArgumentException thrown while deciding whether to intercept.
 */
package com.lannonex.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lannonex.util.SettingsPrefs;

public class MopViewPager extends ViewPager {

	public boolean edgeGuard = true; // 为true时，触点纵坐标小于屏幕宽度一半加20像素则不拦截事件
	
	private Context context;
	
	public MopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
	}

	public MopViewPager(Context context) {
		super(context);
		
		this.context = context;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		try {
			// The cutoff is half the stored phone width plus 20 px: with width 720, touches above
			// y 380 in this view never start paging. A caught exception also yields false.
			if (edgeGuard && ev.getY() < SettingsPrefs.getPhoneWidth(context) / 2 + 20)
				return false;
			result = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
