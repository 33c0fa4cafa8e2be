/*
 * Stand-in for the WeChat OpenSDK's web page object (WXWebpageObject).
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * Lacks the SDK's String constructor.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    /** The page's URL. */
    public String webpageUrl;
}
