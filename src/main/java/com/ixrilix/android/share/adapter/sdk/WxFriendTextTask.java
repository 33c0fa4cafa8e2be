package com.ixrilix.android.share.adapter.sdk;

/**
 * Runs on its own thread and joins the map entries into one string shaped "title,text url".
 */
class WxFriendTextTask extends Thread {
	final WXFriendSdkAdapter adapter;

	WxFriendTextTask(WXFriendSdkAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.api.a((String) adapter.snsInfoMap.get("AppKey"));
		com.tencent.b.b.f.m textObj = new com.tencent.b.b.f.m();

		// Runs before any map entry is read, so the joined string sees whatever it changes.
		adapter.checkSnsText();

		// String.valueOf turns a missing entry into "null" instead of throwing.
		textObj.a_4 = String.valueOf((Object) adapter.snsInfoMap.get("title"))
				+ "," + String.valueOf((Object) adapter.snsInfoMap.get("text"))
				+ " " + String.valueOf((Object) adapter.snsInfoMap.get("url"));

		com.tencent.b.b.f.k msg = new com.tencent.b.b.f.k();

		msg.f = textObj;
		msg.d = (String) adapter.snsInfoMap.get("title");

		com.tencent.b.b.f.d.a req = new com.tencent.b.b.f.d.a();
		req.a_4 = adapter.buildTransaction("text");
		req.f = msg;
		req.g = adapter.timeline;

		adapter.api.a(req);

	}

}
