/*
 * Gesture callbacks for the post detail screen, where only a fling can act. A mostly horizontal
 * rightward swipe closes the activity. Every other gesture returns false, so it stays unconsumed.
 */
package com.lannonex.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class PostDetailGestureListener implements GestureDetector.OnGestureListener {
	final PostDetailActivity activity;

	PostDetailGestureListener(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
						   float velocityX, float velocityY) {
		try {
			// The swipe must drift less than 150 px vertically and travel right further than both
			// imageWidth and twice that drift, with a horizontal speed above imageHeight. For
			// example, dx 400 and dy 100 pass the distance tests when imageWidth is below 400.
			if (Math.abs(e1.getY() - e2.getY()) < 150F && (e2.getX() - e1.getX()) > activity.imageWidth
					&& Math.abs(velocityX) > activity.imageHeight && (e2.getX() - e1.getX()) > 2 * Math.abs(e1.getY() - e2.getY())) {
				activity.finish();
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}


}
