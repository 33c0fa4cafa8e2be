/*
 * Wraps the item-move animation on the board edit screen. Item clicks are locked while it runs; at
 * its end the floating view is removed and both adapters are updated.
 */
package com.lannonex.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.GridView;

import com.lannonex.views.DraggableGridView;

class BoardEditAnimationListener implements Animation.AnimationListener {

	final BoardEditActivity activity;
	private final ViewGroup container;
	private final View view;
	private final GridView gridView;

	BoardEditAnimationListener(BoardEditActivity activity, ViewGroup container, View view,
			GridView gridView) {
		this.activity = activity;
		this.container = container;
		this.view = view;
		this.gridView = gridView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
        // Set here and cleared at the end of onAnimationEnd, so item clicks stay locked for the
        // whole animation.
        activity.itemClickLocked = true;

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
        container.removeView(view);
        // A DraggableGridView source re-enables adding on the unbooking adapter and drops the
        // selected item from the booking adapter. Any other grid gets the mirrored update.
        if (gridView instanceof DraggableGridView) {
            activity.unbookingAdapter.setAddEnabled(true);
            activity.unbookingAdapter.notifyDataSetChanged();
            activity.bookingAdapter.removeSelectedItem();
        } else {
            activity.bookingAdapter.setAddEnabled(true);
            activity.bookingAdapter.notifyDataSetChanged();
            activity.unbookingAdapter.removeSelectedItem();
        }
        activity.itemClickLocked = false;
	}
}
