/*
 * On any focus change, gained or lost, closes the smiley picker and hides the wheel layout if it
 * is showing.
 */
package com.lannonex.activity;

import android.view.View;

class DzhFocusChangeListener implements android.view.View.OnFocusChangeListener {
	final DzhPublishActivity activity;

	DzhFocusChangeListener(DzhPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View arg0, boolean arg1) {
		activity.closeSmileyPicker(true);
        if (activity.wheelLayout.isShown()) {
            activity.toggleWheel(false);
        }
	}
}
