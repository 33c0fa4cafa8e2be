/*
 * Turns messages from cache clearing into UI updates on the handler's thread: 1 shows a toast, 2
 * measures the image disk cache folder and shows its formatted size. Other message codes are
 * ignored.
 */
package com.lannonex.fragments;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lannonex.util.FileUtils;

class SettingHandler extends Handler {
	final SettingFragement fragment;

	SettingHandler(SettingFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Toast.makeText(this.fragment.activity, "缓存清除成功。", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			try {
				long size = FileUtils.getFolderSize(this.fragment.imageLoader.getDiskCache().getDirectory());
				this.fragment.cacheSizeText.setText(FileUtils.formatSize(size));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
