/*
 * Background thread that builds a WeChat music message from the map's clickurl as musicUrl, url as
 * musicDataUrl, title and text, then sends it with the adapter's timeline as the scene and logs
 * the sendReq result. Whether it sends depends on the thumbnail entry: a custom one uses the
 * bitmap, while an empty one or the fixed icon URL depends on WXIxriLix's default-thumb flag.
 */
package com.ixrilix.android.share.adapter.sdk;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixrilix.android.share.util.LogUtil;
import com.ixrilix.android.share.util.WXIxriLix;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;

class WxFriendMusicTask extends Thread {
	final WXFriendSdkAdapter adapter;
	private final Bitmap bitmap;

	WxFriendMusicTask(WXFriendSdkAdapter adapter, Bitmap bitmap) {
		this.adapter = adapter;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {

		LogUtil.debug("doShareMusic");

		WXMusicObject musicObj = new WXMusicObject();
		musicObj.musicUrl = (String) adapter.snsInfoMap.get("clickurl");
		musicObj.musicDataUrl = (String) adapter.snsInfoMap.get("url");

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = musicObj;
		msg.title = (String) adapter.snsInfoMap.get("title");
		msg.description = (String) adapter.snsInfoMap.get("text");

		adapter.checkSnsText();

		if (TextUtils.isEmpty((String) adapter.snsInfoMap.get("thumbnail"))
				|| adapter.snsInfoMap.get("thumbnail").equals(
						"http://static.adserver.example/creative/MobileDefaultCreative/icon-80_80.png")) {
			// Flag 1 sends with no thumbnail data; any other value reports a failure through
			// sendShareFinish and returns before a request is built.
			if (WXIxriLix.getDefaultThumbFlag() == 1) {
				LogUtil.debug("微信  默认缩略图");
				msg.thumbData = null;
			} else {
				adapter.sendShareFinish(false, adapter.snsType + "",
						"分享音频到微信朋友圈缩略图不能为空");
				return;
			}
		} else {

			// With a custom thumbnail but a null bitmap, msg.thumbData stays unset and the share still
			// goes out.
			if(bitmap!=null){
			msg.thumbData = adapter.getBitmapBytes(bitmap, true,
					false);
			}
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = adapter.buildTransaction("music");
		req.message = msg;
		req.scene = adapter.timeline;

		LogUtil.debug("doShareMusic == " + adapter.api.sendReq(req));

	}

}
