package com.ixrilix.android.share.adapter.sdk;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixrilix.android.share.util.LogUtil;

/**
 * Web page share; unlike music and video, a missing or default thumbnail never stops it.
 */
class WxFriendWebpageTask extends Thread {
	final WXFriendSdkAdapter adapter;
	private final Bitmap bitmap;

	WxFriendWebpageTask(WXFriendSdkAdapter adapter, Bitmap bitmap) {
		this.adapter = adapter;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// Exceptions are logged and swallowed; no sendShareFinish call follows them.
		try {
			LogUtil.debug("doShareStuff");

			adapter.api.a((String) adapter.snsInfoMap
					.get("AppKey"));

			com.tencent.b.b.f.o webpage = new com.tencent.b.b.f.o();
			webpage.a_4 = (String) adapter.snsInfoMap.get("url");

			com.tencent.b.b.f.k msg = new com.tencent.b.b.f.k(
					webpage);

			msg.c= (String) adapter.snsInfoMap.get("title");

			// Runs after title is copied but before text is read, so only text sees its changes.
			adapter.checkSnsText();

			msg.d = (String) adapter.snsInfoMap.get("text");

			// An empty thumbnail or the default icon URL always sends msg.e as null.
			if (TextUtils
					.isEmpty((String) adapter.snsInfoMap.get("thumbnail"))
					|| adapter.snsInfoMap.get("thumbnail")
							.equals("http://static.adserver.example/creative/MobileDefaultCreative/icon-80_80.png")) {
				LogUtil.debug("微信  默认缩略图");
				msg.e = null;
			} else {

				if(bitmap!=null){
					msg.e = adapter.getBitmapBytes(bitmap, true,
							false);
				}
			}

			com.tencent.b.b.f.d.a req = new com.tencent.b.b.f.d.a();
			req.a_4 = adapter.buildTransaction("webpage");
			req.f = msg;
			req.g = adapter.timeline;

			LogUtil.debug("doShareStuff == " + adapter.api.a(req));
		} catch (Exception e) {
			LogUtil.debug("doShareStuff exception = " + e.toString());
			e.printStackTrace();
		}
	}

}
