/*
 * Stand-in for the WeChat OpenSDK's media message (WXMediaMessage).
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * Lacks the SDK's setThumbImage and IMediaObject's checkArgs/serialize methods.
 */
public class WXMediaMessage {

    /** What a message carries: text, picture, music, video or web page. */
    public interface IMediaObject {
    }

    /** Title. */
    public String title;
    /** Description. */
    public String description;
    /** Thumbnail bytes. */
    public byte[] thumbData;
    /** The content. */
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject object) {
        mediaObject = object;
    }
}
