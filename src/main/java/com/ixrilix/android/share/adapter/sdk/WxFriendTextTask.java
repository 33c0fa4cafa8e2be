/*
 * Background thread that registers the AppKey, joins title, text and url into one WeChat text
 * message and sends it with the adapter's timeline as the scene.
 */
package com.ixrilix.android.share.adapter.sdk;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;

class WxFriendTextTask extends Thread {
	final WXFriendSdkAdapter adapter;

	WxFriendTextTask(WXFriendSdkAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.api.registerApp((String) adapter.snsInfoMap.get("AppKey"));
		WXTextObject textObj = new WXTextObject();

		adapter.checkSnsText();

		// With title "Hi", text "Read" and url "u" the text is "Hi,Read u"; a missing entry
		// appears as the word null through String.valueOf.
		textObj.text = String.valueOf(adapter.snsInfoMap.get("title"))
				+ "," + String.valueOf(adapter.snsInfoMap.get("text"))
				+ " " + String.valueOf(adapter.snsInfoMap.get("url"));

		WXMediaMessage msg = new WXMediaMessage();

		msg.mediaObject = textObj;
		msg.description = (String) adapter.snsInfoMap.get("title");

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = adapter.buildTransaction("text");
		req.message = msg;
		req.scene = adapter.timeline;

		adapter.api.sendReq(req);

	}

}
