/*
 * WebView that still passes touches to WebView's own handling but reports every touch as
 * unhandled.
 */
package com.lannonex.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

@SuppressLint("NewApi") 
public class MyNoTouchWebView extends WebView {

	public MyNoTouchWebView(Context context) {
		super(context);
		
	}

	public MyNoTouchWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public MyNoTouchWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	public MyNoTouchWebView(Context context, AttributeSet attrs, int defStyle,
			boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		// super.onTouchEvent runs only to build the log message. Returning false on a down event
		// means the rest of that gesture is not delivered to this view.
		Log.d("touchevent", "touchevent"+super.onTouchEvent(arg0));
		
		return false;
	}
	
}
