/*
 * Stand-in for the Tencent QQ SDK's entry point (com.tencent.tauth.Tencent). There is no QQ app or
 * server: login answers at once, on the main thread, with a stand-in QQ user (open id standInOpenId,
 * access token standInAccessToken), so the app's own sign-in code after it runs; a share answers "done".
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    /** The stand-in QQ user's open id (a test may set another, e.g. one the backend has bound). */
    public static String standInOpenId = "QQ-OPENID-2001";
    /** The stand-in QQ user's access token. */
    public static String standInAccessToken = "STANDIN-QQ-TOKEN-2001";

    private static final long EXPIRES_IN = 90L * 24 * 3600;

    private final String appId;
    private String accessToken;
    private String openId;
    private long expiresIn;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        // Ignores expiresIn; the SDK's isSessionValid also needs a token that has not expired.
        return accessToken != null && openId != null;
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
        expiresIn = 0;
    }

    /** Signs the stand-in QQ user in and tells the listener (open id, token, expiry). */
    public int login(Fragment fragment, String scope, final IUiListener listener) {
        accessToken = standInAccessToken;
        openId = standInOpenId;
        expiresIn = EXPIRES_IN;
        final JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
            answer.put("openid", openId);
            answer.put("access_token", accessToken);
            answer.put("expires_in", expiresIn);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answerLater(listener, answer);
        return 0;
    }

    /** Shares to a QQ friend: answers "done". */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // Answers ret 0 whatever params hold and with no QQ app; the SDK can end a share with
        // onError or onCancel.
        JSONObject answer = new JSONObject();
        try {
            answer.put("ret", 0);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answerLater(listener, answer);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    private static void answerLater(final IUiListener listener, final JSONObject answer) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(answer);
            }
        });
    }
}
