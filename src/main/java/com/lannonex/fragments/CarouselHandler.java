/*
 * Drives the DttFragement top-picture carousel: each message advances the pager one page, wrapping
 * back to the first, and while timerRunning is set it queues the next message 4000 ms later, so
 * one message keeps the loop going.
 */
package com.lannonex.fragments;

import android.os.Handler;
import android.os.Message;

/**
 * 定时向右滑动
 */
class CarouselHandler extends Handler {
	
	final DttFragement fragment;
	
	CarouselHandler(DttFragement fragement) {
		super();
		this.fragment = fragement;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		// Guards the modulo against zero pictures; with 3 views on item 2 the next item is (2+1)%3
		// = 0.
		if (fragment.topPicViews.size() > 0) {
			fragment.viewPager.setCurrentItem(
					(fragment.viewPager.getCurrentItem() + 1) % fragment.topPicViews.size());
		}
		
		if (fragment.timerRunning) {
			fragment.handler.sendEmptyMessageDelayed(0, 4000);
		}
	}
}
