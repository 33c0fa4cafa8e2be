/*
 * Moves a clicked booking-grid item. It aims at the last visible cell of the unbooking grid, marks
 * the position as selected and starts the activity's move animation from the saved start point.
 */
package com.lannonex.activity;

import android.widget.ImageView;

import com.lannonex.model.BoardItem;

class BoardEditFirstGridRunnable implements Runnable {

	final BoardEditActivity activity;
	private final int position;
	private final ImageView imageView;
	private final int[] location;
	private final BoardItem item;

	BoardEditFirstGridRunnable(BoardEditActivity activity, int position,
			ImageView moveImageView, int[] startLocation,
			BoardItem clickedItem) {
		this.activity = activity;
		this.position = position;
		this.imageView = moveImageView;
		this.location = startLocation;
		this.item = clickedItem;
	}

	@Override
	public void run() {
		int[] endLocation = new int[2];
		// The end point is the window position of the child at the last visible index, so that
		// child must already be laid out when this runs.
		activity.unbookingBoardGrid.getChildAt(
				activity.unbookingBoardGrid.getLastVisiblePosition()).getLocationInWindow(
				endLocation);
		activity.bookingAdapter.setSelectedPosition(position);
		activity.animateItemMove(imageView, location, endLocation, item,
				activity.bookingBoardGrid);
	}
}
