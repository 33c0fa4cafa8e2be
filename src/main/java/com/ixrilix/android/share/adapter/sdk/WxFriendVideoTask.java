package com.ixrilix.android.share.adapter.sdk;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixrilix.android.share.util.LogUtil;
import com.ixrilix.android.share.util.WXIxriLix;

/**
 * Video share; there is no try/catch, so exceptions leave run and end the thread.
 */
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

		com.tencent.b.b.f.n video = new com.tencent.b.b.f.n();
		// url wins; clickurl is used only when url is null or empty.
		if (!TextUtils.isEmpty((String) adapter.snsInfoMap.get("url"))) {

			video.a_4 = (String) adapter.snsInfoMap.get("url");
		} else {
			video.a_4 = (String) adapter.snsInfoMap
					.get("clickurl");
		}

		com.tencent.b.b.f.k msg = new com.tencent.b.b.f.k(video);
		msg.c = (String) adapter.snsInfoMap.get("title");
		// Runs after title is copied and before text is read, so only text sees its changes.
		adapter.checkSnsText();
		msg.d = (String) adapter.snsInfoMap.get("text");

		if (TextUtils.isEmpty((String) adapter.snsInfoMap
				.get("thumbnail"))
				|| adapter.snsInfoMap.get("thumbnail")
						.equals("http://static.adserver.example/creative/MobileDefaultCreative/icon-80_80.png")) {
			// Flag 1 sends without a thumbnail; any other value fails through sendShareFinish and
			// returns.
			if (WXIxriLix.getDefaultThumbFlag() == 1) {
				LogUtil.debug("微信  默认缩略图");
				msg.e = null;
			} else {
				adapter.sendShareFinish(false, adapter.snsType + "",
						"分享视频到微信朋友圈缩略图不能为空");
				return;
			}
		} else {
			if(bitmap!=null){
			// Uses the static bmpToByteArray here rather than getBitmapBytes.
			msg.e =WXFriendSdkAdapter.bmpToByteArray(this.bitmap, true);
			}
		}

		com.tencent.b.b.f.d.a req = new com.tencent.b.b.f.d.a();
		req.a_4 = adapter.buildTransaction("video");
		req.f = msg;
		req.g = adapter.timeline;

		LogUtil.debug("doShareVideo == " + adapter.api.a(req));
	}

}
