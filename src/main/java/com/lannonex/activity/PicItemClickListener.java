/*
 * Maps a tap in the 贴贴 post's picture list to that picture's path. It then starts
 * TTPicDescribeActivity with the path and any description already kept in descMap.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A picture row of the 贴贴 post opens its description editor (request 8295); the list's header row is skipped.
 */
class PicItemClickListener implements AdapterView.OnItemClickListener {
	final TTPublishActivity activity;

	PicItemClickListener(TTPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions include header rows: with one header, position 1 is picture 0. Taps on
		// the header or footer fall outside the range and are ignored.
		int index = position - activity.listView.getHeaderViewsCount();
		if (index >= 0 && index < activity.picPaths.size()) {
			String path = activity.picPaths.get(index);
			Intent intent = new Intent(activity, TTPicDescribeActivity.class);
			intent.putExtra("picPath", path);
			intent.putExtra("picOldDesc", activity.descMap.get(path));
			activity.startActivityForResult(intent, 8295);
		}
	}
}
