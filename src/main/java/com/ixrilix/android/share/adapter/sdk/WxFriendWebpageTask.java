/*
 * Background thread that registers the AppKey and sends a WeChat webpage message for the map's url
 * with title and text, using the adapter's timeline as the scene. Unlike the music and video
 * tasks, an empty or default thumbnail never blocks the share. Exceptions are logged and printed,
 * and no finish result is reported for them.
 */
package com.ixrilix.android.share.adapter.sdk;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixrilix.android.share.util.LogUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

class WxFriendWebpageTask extends Thread {
	final WXFriendSdkAdapter adapter;
	private final Bitmap bitmap;

	WxFriendWebpageTask(WXFriendSdkAdapter adapter, Bitmap bitmap) {
		this.adapter = adapter;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		try {
			LogUtil.debug("doShareStuff");

			adapter.api.registerApp((String) adapter.snsInfoMap
					.get("AppKey"));

			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = (String) adapter.snsInfoMap.get("url");

			WXMediaMessage msg = new WXMediaMessage(
					webpage);

			msg.title= (String) adapter.snsInfoMap.get("title");

			adapter.checkSnsText();

			msg.description = (String) adapter.snsInfoMap.get("text");

			// An empty thumbnail or the default icon URL always sends msg.thumbData as null.
			if (TextUtils
					.isEmpty((String) adapter.snsInfoMap.get("thumbnail"))
					|| adapter.snsInfoMap.get("thumbnail")
							.equals("http://static.adserver.example/creative/MobileDefaultCreative/icon-80_80.png")) {
				LogUtil.debug("微信  默认缩略图");
				msg.thumbData = null;
			} else {

				// A custom thumbnail with a null bitmap leaves thumbData unset and still sends.
				if(bitmap!=null){
					msg.thumbData = adapter.getBitmapBytes(bitmap, true,
							false);
				}
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = adapter.buildTransaction("webpage");
			req.message = msg;
			req.scene = adapter.timeline;

			// The sendReq return value is only logged; success is not reported from here.
			LogUtil.debug("doShareStuff == " + adapter.api.sendReq(req));
		} catch (Exception e) {
			LogUtil.debug("doShareStuff exception = " + e.toString());
			e.printStackTrace();
		}
	}

}
