/*
 * Zoom-out button for the big-picture viewer. It finds the PhotoView tagged with the current
 * picture and steps its scale down around the screen centre, logging the new scale only when
 * ApiConstants.loaded is set.
 */
package com.lannonex.activity;

import android.util.Log;
import android.view.View;

import com.lannonex.config.ApiConstants;
import com.lannonex.util.SettingsPrefs;

import uk.co.senab.photoview.PhotoView;

class BigPicZoomOutListener implements View.OnClickListener {

	final BigPicViewActivity activity;

	BigPicZoomOutListener(BigPicViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		View selected;
		selected = activity.viewPager
				.findViewWithTag(activity.pictures
						.get(activity.viewPager.getCurrentItem()));
		if (null != selected) {
			if (selected instanceof PhotoView) {
				PhotoView photo = (PhotoView) selected;
				float i = photo.getScale();
				// Subtracts 0.5 while the scale is above 1, e.g. 2.0 becomes 1.5 and 1.2 becomes
				// 0.7.
				if (i > 1) {
					i -= 0.5f;
					if (ApiConstants.loaded) {
						Log.v("+_+", "i : " + i);
					}
					photo.setScale(i, SettingsPrefs.getPhoneWidth(activity.context) / 2,
							SettingsPrefs.getPhoneHeight(activity.context) / 2, true);
				}
			}
		}
	}
}
