/*
 * Stand-in for the WeChat OpenSDK's media message (kept under its shrunk name com.tencent.b.b.f.k, the only name the app
 * gives it). Fields keep the shrunk names the app writes.
 */
package com.tencent.b.b.f;

public class k {

    /** What a message carries: text, picture, music, video or web page. */
    public interface MediaObject {
    }

    /** Title. */
    public String c;
    /** Description. */
    public String d;
    /** Thumbnail bytes. */
    public byte[] e;
    /** The content. */
    public MediaObject f;

    public k() {
    }

    public k(MediaObject object) {
        f = object;
    }
}
