/*
 * Stand-in for the WeChat OpenSDK's music object (WXMusicObject).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.IMediaObject {

    /** The page of the music. */
    public String musicUrl;
    /** The music's data URL. */
    public String musicDataUrl;
}
