/*
 * Stand-in for the WeChat OpenSDK's image object (WXImageObject).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    /** The picture's bytes. */
    public byte[] imageData;
    /** The picture's URL, when no bytes are given. */
    public String imageUrl;
}
