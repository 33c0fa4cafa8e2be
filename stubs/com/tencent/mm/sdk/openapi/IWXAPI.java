/*
 * Stand-in for the WeChat OpenSDK's API (IWXAPI): registerApp(appId) registers the app, sendReq(request)
 * sends a message. Made by WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * The SDK's sendReq takes any BaseReq.
 */
public interface IWXAPI {

    /** Registers the app id; true when accepted. */
    boolean registerApp(String appId);

    /** Sends a message request; true when sent. */
    boolean sendReq(SendMessageToWX.Req request);
}
