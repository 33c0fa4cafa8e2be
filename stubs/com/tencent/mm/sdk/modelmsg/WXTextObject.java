/*
 * Stand-in for the WeChat OpenSDK's text object (WXTextObject).
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * Lacks the SDK's String constructor.
 */
public class WXTextObject implements WXMediaMessage.IMediaObject {

    /** The text. */
    public String text;
}
