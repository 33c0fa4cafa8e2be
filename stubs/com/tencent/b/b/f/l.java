/*
 * Stand-in for the WeChat OpenSDK's music object (kept under its shrunk name com.tencent.b.b.f.l, the only name the app
 * gives it). Fields keep the shrunk names the app writes.
 */
package com.tencent.b.b.f;

public class l implements k.MediaObject {

    /** The page of the music. */
    public String a_4;
    /** The music's data URL. */
    public String c;
}
