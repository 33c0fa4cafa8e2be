/*
 * Background thread that registers the AppKey with the WeChat API, builds an image message and
 * sends it with the adapter's timeline as the scene. A non-null "btye" entry makes the image data
 * a quality-100 JPEG of the bitmap; otherwise only the map's "url" is set as the image URL.
 * Exceptions are only printed, and no finish result is reported for them.
 */
package com.ixrilix.android.share.adapter.sdk;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import java.io.ByteArrayOutputStream;

class WxFriendImageTask extends Thread {
	final WXFriendSdkAdapter adapter;
	private final Bitmap bitmap;

	WxFriendImageTask(WXFriendSdkAdapter adapter, Bitmap bitmap) {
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
				imgObj.imageUrl = (String) adapter.snsInfoMap.get("url");
			}
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;

			// The thumbnail is set only when a bitmap was supplied.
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
