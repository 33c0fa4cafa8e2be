/*
 * Stand-in for the Umeng social SDK's service factory (kept under its shrunk name
 * com.umeng.socialize.controller.a_2, the only name the app gives it). The service it makes signs in
 * without a platform: it answers at once, on the main thread, with a stand-in user of that platform
 * (uid standInUid, token standInToken), so the app's own sign-in code after it runs.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.f;
import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class a_2 {

    /** The stand-in user's id on the platform (a test may set another). */
    public static String standInUid = "2001";
    /** The stand-in user's access token. */
    public static String standInToken = "STANDIN-WEIBO-TOKEN-2001";

    private a_2() {
    }

    /** Makes the service for the descriptor (shrunk name). */
    public static UMSocialService a(final String descriptor, f requestType) {
        return new UMSocialService() {
            @Override
            public void a(Activity activity, final g platform, final SocializeListeners.UMAuthListener listener) {
                if (listener == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.a(platform);
                        Bundle values = new Bundle();
                        values.putString("uid", standInUid);
                        values.putString("access_token", standInToken);
                        values.putString("access_secret", standInToken);
                        values.putString("expires_in", String.valueOf(30L * 24 * 3600));
                        listener.a(values, platform);
                    }
                });
            }
        };
    }
}
