/*
 * Stand-in for the WeChat OpenSDK's video object (kept under its shrunk name com.tencent.b.b.f.n, the only name the app
 * gives it). Fields keep the shrunk names the app writes.
 */
package com.tencent.b.b.f;

public class n implements k.MediaObject {

    /** The video's URL. */
    public String a_4;
}
