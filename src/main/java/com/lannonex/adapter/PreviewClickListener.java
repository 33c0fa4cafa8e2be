/*
 * Opens the large-picture selection screen for a tapped thumbnail. It passes a copy of all the
 * adapter's paths under "picture" and the tapped position under "select", then starts the screen
 * for a result with request code 918.
 */
package com.lannonex.adapter;

import android.content.Intent;
import android.view.View;

import com.lannonex.activity.BigPicSelViewActivity;

import java.util.ArrayList;

class PreviewClickListener implements View.OnClickListener {
	final ImageGridAdapter adapter;

	PreviewClickListener(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Only views tagged with an Integer position, as the grid's thumbnails are, open the
		// preview.
		if (v != null && v.getTag() != null && v.getTag() instanceof Integer) {
			ArrayList<String> pics = new ArrayList<String>();
			for (String path : adapter.paths) {
				pics.add(path);

			}
			Intent intent = new Intent(adapter.activity, BigPicSelViewActivity.class);
			intent.putStringArrayListExtra("picture", pics);
			intent.putExtra("select",Integer.valueOf(v.getTag().toString()));
			adapter.activity.startActivityForResult(intent, 918);
		}
	}
}
