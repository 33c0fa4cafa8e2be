/*
 * Background thread for the group adapter that follows the same steps as the friend image share:
 * it registers the AppKey, sends a JPEG of the bitmap when "btye" is present, and otherwise sends
 * an image URL, using the adapter's timeline scene. Exceptions are only printed.
 */
package com.ixrilix.android.share.adapter.sdk;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import java.io.ByteArrayOutputStream;

class WxGroupImageTask extends Thread {
	final WXGroupSdkAdapter adapter;
	private final Bitmap bitmap;

	WxGroupImageTask(WXGroupSdkAdapter adapter, Bitmap bitmap) {
		this.adapter = adapter;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		try {
			adapter.api.registerApp((String) adapter.snsInfoMap
					.get("AppKey"));

			WXImageObject imgObj = new WXImageObject();

			if (adapter.snsInfoMap.get("btye") != null) {
				Bitmap bmp = bitmap;
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
				imgObj.imageData = output.toByteArray();
			} else {
				// The URL comes from adapter.imgurl rather than the map's url entry.
				imgObj.imageUrl = adapter.imgurl;
			}
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;

			// Thumbnail data is added only when a bitmap exists.
			if (bitmap != null) {
				msg.thumbData = adapter.getBitmapBytes(bitmap, true, true);

			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = adapter.buildTransaction("img");
			req.message = msg;
			req.scene = adapter.timeline;

			adapter.api.sendReq(req);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
