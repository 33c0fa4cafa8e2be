/*
 * Stand-in for the WeChat OpenSDK's image object (kept under its shrunk name com.tencent.b.b.f.j, the only name the app
 * gives it). Fields keep the shrunk names the app writes.
 */
package com.tencent.b.b.f;

public class j implements k.MediaObject {

    /** The picture's bytes. */
    public byte[] a_4;
    /** The picture's path or URL, when no bytes are given. */
    public String c;
}
