/*
 * A Gallery that turns a horizontal fling into a one-item step by sending itself D-pad key events,
 * so each long swipe moves exactly one position. When autoScroll is on, the fling is also passed
 * to Gallery's own fling handling after the step. Short flings do nothing.
 */
package com.lannonex.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.lannonex.data.Commons;
import com.lannonex.model.GestureSetting;

/* 手势切换图片 */
public class AndroidGallery extends Gallery {

	private Activity activity;

	private final int swipe_min_height = Commons.phoneHeight / 4;
	/**
	 * Read from Commons when the view is constructed; for example, a phoneWidth of 720 gives 240,
	 * so a fling must travel more than 240 px horizontally.
	 */
	private final int swipe_min_width = Commons.phoneWidth / 3;
	private final int swipe_threshold_veloicty = 400;
	private GestureSetting gesturesetting;
	public boolean autoScroll = false;

	public boolean shareGesture = false;

	public AndroidGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The inflating context must be an Activity, or this cast throws ClassCastException.
		init((Activity) context);
	}

	public AndroidGallery(Context context) {
		super(context);
	}

	private void init(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (autoScroll) {
			// A finger moving right sends KEYCODE_DPAD_LEFT, stepping to the previous item; a move
			// to the left steps forward.
			if ((e2.getX() - e1.getX()) > swipe_min_width) {
				this.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
				super.onFling(e1, e2, velocityX, velocityY);
			} else if ((e1.getX() - e2.getX()) > swipe_min_width) {
				this.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
				super.onFling(e1, e2, velocityX, velocityY);
			}
		} else {
			// Without autoScroll only the key event moves the gallery, so there is no momentum
			// scrolling.
			if ((e2.getX() - e1.getX()) > swipe_min_width) {
				this.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
			} else if ((e1.getX() - e2.getX()) > swipe_min_width) {
				this.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			}
		}

		// The fling is always reported as consumed, even when it was too short to step.
		return true;
	}

}
