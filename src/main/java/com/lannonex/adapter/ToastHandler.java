/*
 * Shows a short toast saying at most nine pictures can be chosen when it receives a message with
 * what 0; other codes are ignored.
 */
package com.lannonex.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler {
	final ImageGridAdapter adapter;

	ToastHandler(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(adapter.activity, "最多只能选9张图片！", Toast.LENGTH_SHORT)
					.show();
			break;
		}

	}
}
