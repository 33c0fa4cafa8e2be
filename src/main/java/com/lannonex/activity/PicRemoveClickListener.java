/*
 * Deletes the picture at a fixed position from the 贴贴 post: its path from picPaths, its
 * description from descMap, and the entry at the same index in the shared BitmapUtils.pathList. It
 * then redraws the list.
 */
package com.lannonex.activity;

import android.view.View;

import com.lannonex.image.BitmapUtils;

/**
 * Removes one picked picture, with its description, from the 贴贴 post.
 */
class PicRemoveClickListener implements View.OnClickListener {
	final TTPublishActivity.PicListAdapter adapter;
	private final int position;

	PicRemoveClickListener(TTPublishActivity.PicListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The position is fixed when the row is bound, so this check skips a listener whose row
		// now lies past the end of a shorter list.
		if (position < adapter.activity.picPaths.size()) {
			adapter.activity.descMap.remove(adapter.activity.picPaths.remove(position));
			// The removal is by index, so it matches the same picture only when both lists keep
			// the same order.
			if (position < BitmapUtils.pathList.size()) {
				BitmapUtils.pathList.remove(position);
			}
			adapter.notifyDataSetChanged();
		}
	}
}
