/*
 * Rebuilds the publish screen's picture list when message 1 arrives and ignores any other message
 * code.
 */
package com.lannonex.activity;

import android.os.Handler;
import android.os.Message;

import com.lannonex.image.BitmapUtils;
import com.lannonex.util.FileUtils;

class DzhPublishHandler extends Handler {
	final DzhPublishActivity activity;

	DzhPublishHandler(DzhPublishActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.picPaths.clear();
			for (int i = 0; i < BitmapUtils.pathList.size();
					i++) {
				String path = BitmapUtils.pathList.get(i);
				// Each path becomes TEMP_DIR plus its base name with a ".JPEG" ending. For
				// example, "/x/a.b.jpg" gives "a.b" and then TEMP_DIR + "a.b.JPEG"; a name with no
				// dot just gains the ending.
				String name = path.substring(path.lastIndexOf("/")+1);
				if (name.contains(".")) {
					name = name.substring(0, name.lastIndexOf("."));
				}
				name += ".JPEG";
				activity.picPaths.add(FileUtils.TEMP_DIR + name);
			}
			activity.picGrid.setAdapter(activity.imageAdapter);
			activity.imageAdapter.notifyDataSetChanged();
			break;
		}
	}
};
