/*
 * Stand-in for the WeChat OpenSDK's video object (WXVideoObject).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXVideoObject implements WXMediaMessage.IMediaObject {

    /** The video's URL. */
    public String videoUrl;
}
