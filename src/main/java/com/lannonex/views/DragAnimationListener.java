/*
 * Finishes one step of a grid drag when its shift animation ends. It flags the grid as animating
 * while the animation runs, then moves the adapter item and advances the grid's positions.
 */
package com.lannonex.views;

import android.view.animation.Animation;

import com.lannonex.adapter.DragBoardAdapter;

class DragAnimationListener implements
		Animation.AnimationListener {
	final DraggableGridView gridView;

	DragAnimationListener(DraggableGridView gridView) {
		this.gridView = gridView;
	}

	public void onAnimationStart(Animation animation) {
		gridView.animating = true;
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationEnd(Animation animation) {
		String animationString = animation.toString();
		// Only the animation whose toString() matches the grid's animationTag completes the step;
		// any other ending returns early and leaves animating true.
		if (!animationString.equalsIgnoreCase(gridView.animationTag)) {
			return;
		}

		// 调整gridview的位置
		DragBoardAdapter adapter = (DragBoardAdapter) gridView
				.getAdapter();

		adapter.moveItem(gridView.fromPosition,
				gridView.toPosition);
		// The target slot becomes the new source, so the next move starts from where the item now
		// sits.
		gridView.fromPosition = gridView.toPosition;
		gridView.dragPosition = gridView.toPosition;

		gridView.animating = false;

	}
}
