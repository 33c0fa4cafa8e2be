/*
 * Stand-in for the Tencent Connect SDK's QQ token (QQToken): the app id and the signed-in user's open id.
 */
package com.tencent.connect.auth;

public class QQToken {

    private final String appId;
    private final String openId;

    /**
     * Unlike the SDK's, this also takes the open id.
     */
    public QQToken(String appId, String openId) {
        this.appId = appId;
        this.openId = openId;
    }

    /** The app id. */
    public String getAppId() {
        return appId;
    }

    /** The user's open id, null before sign-in. */
    public String getOpenId() {
        return openId;
    }
}
