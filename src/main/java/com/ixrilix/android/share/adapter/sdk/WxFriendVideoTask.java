/*
 * Background thread that builds a WeChat video message from the map's url, or clickurl when url is
 * empty, plus title and text, and sends it with the adapter's timeline as the scene. A custom
 * thumbnail is encoded with the static bmpToByteArray, while an empty one or the fixed icon URL
 * depends on WXIxriLix's default-thumb flag.
 */
package com.ixrilix.android.share.adapter.sdk;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixrilix.android.share.util.LogUtil;
import com.ixrilix.android.share.util.WXIxriLix;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;

class WxFriendVideoTask extends Thread {
	final WXFriendSdkAdapter adapter;
	private final Bitmap bitmap;

	WxFriendVideoTask(WXFriendSdkAdapter adapter, Bitmap bitmap) {
		this.adapter = adapter;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {

		LogUtil.debug("doShareVideo");

		WXVideoObject video = new WXVideoObject();
		if (!TextUtils.isEmpty((String) adapter.snsInfoMap.get("url"))) {

			video.videoUrl = (String) adapter.snsInfoMap.get("url");
		} else {
			video.videoUrl = (String) adapter.snsInfoMap
					.get("clickurl");
		}

		WXMediaMessage msg = new WXMediaMessage(video);
		msg.title = (String) adapter.snsInfoMap.get("title");
		// checkSnsText runs before text is read, so any change it makes to the map reaches the
		// description.
		adapter.checkSnsText();
		msg.description = (String) adapter.snsInfoMap.get("text");

		if (TextUtils.isEmpty((String) adapter.snsInfoMap
				.get("thumbnail"))
				|| adapter.snsInfoMap.get("thumbnail")
						.equals("http://static.adserver.example/creative/MobileDefaultCreative/icon-80_80.png")) {
			if (WXIxriLix.getDefaultThumbFlag() == 1) {
				LogUtil.debug("微信  默认缩略图");
				msg.thumbData = null;
			} else {
				// Without flag 1 the share ends here with a failure result and no request is sent.
				adapter.sendShareFinish(false, adapter.snsType + "",
						"分享视频到微信朋友圈缩略图不能为空");
				return;
			}
		} else {
			if(bitmap!=null){
			msg.thumbData =WXFriendSdkAdapter.bmpToByteArray(this.bitmap, true);
			}
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = adapter.buildTransaction("video");
		req.message = msg;
		req.scene = adapter.timeline;

		LogUtil.debug("doShareVideo == " + adapter.api.sendReq(req));
	}

}
