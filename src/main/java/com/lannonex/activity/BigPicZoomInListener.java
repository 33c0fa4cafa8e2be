package com.lannonex.activity;

import android.view.View;

import com.lannonex.util.SettingsPrefs;

import uk.co.senab.photoview.PhotoView;

class BigPicZoomInListener implements View.OnClickListener {

	final BigPicViewActivity activity;

	BigPicZoomInListener(BigPicViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		View selected;
		// Pages are tagged with their picture URL, so the current page is found by the URL at the
		// current index.
		selected = activity.viewPager
				.findViewWithTag(activity.pictures
						.get(activity.viewPager.getCurrentItem()));
		if (null != selected) {
			if (selected instanceof PhotoView) {
				PhotoView photo = (PhotoView) selected;
				float i = photo.getScale();
				// Adds 0.5 to the scale while it is below 3, e.g. 2.5 becomes 3.0 and 2.9 becomes 3.4.
				// The pivot is the screen centre.
				if (i < 3) {
					i += 0.5f;
					photo.setScale(i, SettingsPrefs.getPhoneWidth(activity.context) / 2,
							SettingsPrefs.getPhoneHeight(activity.context) / 2, true);
				}
			}
		}
	}
}
