package com.ixrilix.android.share.adapter.sdk;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Same flow as WxFriendImageTask, but the URL branch takes adapter.imgurl instead of the "url"
 * entry.
 */
class WxGroupImageTask extends Thread {
	final WXGroupSdkAdapter adapter;
	private final Bitmap bitmap;

	WxGroupImageTask(WXGroupSdkAdapter adapter, Bitmap bitmap) {
		this.adapter = adapter;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// Exceptions are printed and dropped without a sendShareFinish call.
		try {
			adapter.api.a((String) adapter.snsInfoMap
					.get("AppKey"));

			com.tencent.b.b.f.j imgObj = new com.tencent.b.b.f.j();

			// A non-null "btye" entry selects inline JPEG bytes; bitmap must then be non-null.
			if (adapter.snsInfoMap.get("btye") != null) {
				Bitmap bmp = bitmap;
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
				imgObj.a_4 = output.toByteArray();
			} else {
				imgObj.c = adapter.imgurl;
			}
			com.tencent.b.b.f.k msg = new com.tencent.b.b.f.k();
			msg.f = imgObj;

			// The thumbnail comes from the bitmap whenever one exists, on either branch.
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
