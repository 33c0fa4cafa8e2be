/*
 * Stand-in for the WeChat OpenSDK's text object (kept under its shrunk name com.tencent.b.b.f.m, the only name the app
 * gives it). Fields keep the shrunk names the app writes.
 */
package com.tencent.b.b.f;

public class m implements k.MediaObject {

    /** The text. */
    public String a_4;
}
