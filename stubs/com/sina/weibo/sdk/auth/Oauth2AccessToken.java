/*
 * Stand-in for the Sina Weibo SDK's access token (com.sina.weibo.sdk.auth.Oauth2AccessToken): read from
 * the values a sign-in hands back.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

    private String uid = "";
    private String token = "";
    private long expiresTime;

    /** Reads the token from a sign-in's values. */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken result = new Oauth2AccessToken();
        // A null bundle gives an empty token here, so isSessionValid is false; the Weibo SDK
        // returns null instead.
        if (values != null) {
            result.uid = values.getString("uid", "");
            result.token = values.getString("access_token", "");
            String expiresIn = values.getString("expires_in");
            if (!TextUtils.isEmpty(expiresIn)) {
                try {
                    result.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
                } catch (NumberFormatException e) {
                    result.expiresTime = 0;
                }
            }
        }
        return result;
    }

    /** True when there is a token that has not expired. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
    }

    /** The user id. */
    public String getUid() {
        return uid;
    }

    /** The access token. */
    public String getToken() {
        return token;
    }
}
