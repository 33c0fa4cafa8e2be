/*
 * Copies each checkbox change straight into DzhPublishActivity.isHiddenPost.
 */
package com.lannonex.activity;

import android.widget.CompoundButton;

class DzhCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final DzhPublishActivity activity;

	DzhCheckedChangeListener(DzhPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0,
			boolean arg1) {
		activity.isHiddenPost = arg1;
	}
}
