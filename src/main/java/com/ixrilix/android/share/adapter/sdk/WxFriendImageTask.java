package com.ixrilix.android.share.adapter.sdk;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Sends JPEG bytes of the bitmap when a "btye" entry exists, otherwise the "url" entry.
 */
class WxFriendImageTask extends Thread {
	final WXFriendSdkAdapter adapter;
	private final Bitmap bitmap;

	WxFriendImageTask(WXFriendSdkAdapter adapter, Bitmap bitmap) {
		this.adapter = adapter;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// Exceptions are printed and dropped; no sendShareFinish call follows them.
		try {
			adapter.api.a((String) adapter.snsInfoMap
					.get("AppKey"));

			com.tencent.b.b.f.j imgObj = new com.tencent.b.b.f.j();

			if (adapter.snsInfoMap.get("btye") != null) {
				Bitmap bmp = bitmap;
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				// Quality 100 is the highest JPEG setting; bitmap must be non-null on this branch.
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
				imgObj.a_4 = output.toByteArray();
			} else {
				imgObj.c = (String) adapter.snsInfoMap.get("url");
			}
			com.tencent.b.b.f.k msg = new com.tencent.b.b.f.k();
			msg.f = imgObj;

			// The thumbnail is set whenever a bitmap exists, whichever branch filled imgObj.
			if (bitmap != null) {
				msg.e = adapter.getBitmapBytes(bitmap, true, true);
			}

			com.tencent.b.b.f.d.a req = new com.tencent.b.b.f.d.a();
			req.a_4 = adapter.buildTransaction("img");
			req.f = msg;
			req.g = adapter.timeline;

			adapter.api.a(req);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
