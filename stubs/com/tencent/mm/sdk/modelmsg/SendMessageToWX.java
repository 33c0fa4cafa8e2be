/*
 * Stand-in for the WeChat OpenSDK's send-message request (SendMessageToWX.Req).
 */
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

    /**
     * Lacks the SDK's WXSceneSession/WXSceneTimeline constants.
     */
    public static class Req {

        /** Transaction id of the request. */
        public String transaction;
        /** The message. */
        public WXMediaMessage message;
        /** Where it goes: 0 a friend, 1 the moments (timeline). */
        public int scene;
    }
}
