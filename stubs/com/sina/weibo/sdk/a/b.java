/*
 * Stand-in for the Sina Weibo SDK's access token (kept under its shrunk name com.sina.weibo.sdk.a.b,
 * the only name the app gives it; its members keep their shrunk names too): read from the values a
 * sign-in hands back.
 */
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class b {

    private String uid = "";
    private String token = "";
    private long expiresTime;

    /** Reads the token from a sign-in's values (shrunk name). */
    public static b a(Bundle values) {
        b result = new b();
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

    /** True when there is a token that has not expired (shrunk name). */
    public boolean a() {
        return !TextUtils.isEmpty(token) && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
    }

    /** The user id (shrunk name). */
    public String c() {
        return uid;
    }

    /** The access token (shrunk name). */
    public String d() {
        return token;
    }
}
