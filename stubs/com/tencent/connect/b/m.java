/*
 * Stand-in for the Tencent Connect SDK's QQ token (kept under its shrunk name com.tencent.connect.b.m,
 * the only name the app gives it; members too): the app id and the signed-in user's open id.
 */
package com.tencent.connect.b;

public class m {

    private final String appId;
    private final String openId;

    public m(String appId, String openId) {
        this.appId = appId;
        this.openId = openId;
    }

    /** The app id (shrunk name). */
    public String b() {
        return appId;
    }

    /** The user's open id, null before sign-in (shrunk name). */
    public String d() {
        return openId;
    }
}
