/*
 * Stand-in for the WeChat OpenSDK's send-message request (kept under its shrunk name com.tencent.b.b.f.d.a, the only name the app
 * gives it). Fields keep the shrunk names the app writes.
 */
package com.tencent.b.b.f.d;

import com.tencent.b.b.f.k;

public class a {

    /** Transaction id of the request. */
    public String a_4;
    /** The message. */
    public k f;
    /** Where it goes: 0 a friend, 1 the moments (timeline). */
    public int g;
}
