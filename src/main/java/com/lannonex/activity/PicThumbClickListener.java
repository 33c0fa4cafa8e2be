/*
 * Opens BigPicSelViewActivity on a copy of the shared picked-picture list, starting at the tapped
 * thumbnail's position. The result returns to TTPublishActivity under request 918.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.view.View;

import com.lannonex.image.BitmapUtils;

/**
 * A picture's thumbnail (tagged with its position) opens the preview of the picked pictures (request 918).
 */
class PicThumbClickListener implements View.OnClickListener {
	final TTPublishActivity.PicListAdapter adapter;

	PicThumbClickListener(TTPublishActivity.PicListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Views without an Integer tag are ignored, so the row binding must tag each thumbnail
		// with its position.
		if (v != null && v.getTag() instanceof Integer) {
			Intent intent = new Intent(adapter.activity, BigPicSelViewActivity.class);
			// A new list is passed, so the preview works on a snapshot of pathList taken at the
			// tap.
			intent.putStringArrayListExtra("picture", new java.util.ArrayList<String>(BitmapUtils.pathList));
			intent.putExtra("select", (Integer) v.getTag());
			adapter.activity.startActivityForResult(intent, 918);
		}
	}
}
