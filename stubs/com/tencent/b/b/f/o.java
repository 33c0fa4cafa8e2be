/*
 * Stand-in for the WeChat OpenSDK's web page object (kept under its shrunk name com.tencent.b.b.f.o, the only name the app
 * gives it). Fields keep the shrunk names the app writes.
 */
package com.tencent.b.b.f;

public class o implements k.MediaObject {

    /** The page's URL. */
    public String a_4;
}
