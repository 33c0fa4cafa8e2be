/*
 * WebView that ignores touch input entirely and reports no horizontal scrolling.
 */
package com.lannonex.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/** 屏蔽缩放功能
 */
@SuppressLint("NewApi")
public class NoZoomWebView extends WebView {

	public NoZoomWebView(Context context) {
		super(context);
	}

	public NoZoomWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoZoomWebView(Context context, AttributeSet attrs, int defStyle,
			boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
	}

	public NoZoomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// WebView's own handler is never called, so pinch, scroll and taps do nothing here, and
		// parents receive the unhandled touch.
		return false;
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		// Parents such as a pager see this view as unable to scroll sideways in either direction.
		return false;
	}

}
