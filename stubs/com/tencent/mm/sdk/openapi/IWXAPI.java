/*
 * Stand-in for the WeChat OpenSDK's API (IWXAPI). Its members keep the shrunk names the app calls:
 * a(appId) registers the app, a(request) sends a message. Made by WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

    /** Registers the app id (shrunk name); true when accepted. */
    boolean a(String appId);

    /** Sends a message request (shrunk name); true when sent. */
    boolean a(SendMessageToWX.Req request);
}
