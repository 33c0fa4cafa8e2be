/*
 * Stand-in for the Umeng social SDK's service factory (com.umeng.socialize.controller.UMServiceFactory).
 * The service it makes signs in
 * without a platform: it answers at once, on the main thread, with a stand-in user of that platform
 * (uid standInUid, token standInToken), so the app's own sign-in code after it runs.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMServiceFactory {

    /** The stand-in user's id on the platform (a test may set another). */
    public static String standInUid = "2001";
    /** The stand-in user's access token. */
    public static String standInToken = "STANDIN-WEIBO-TOKEN-2001";

    private UMServiceFactory() {
    }

    /** Makes the service for the descriptor. */
    public static UMSocialService getUMSocialService(final String descriptor, RequestType requestType) {
        return new UMSocialService() {
            @Override
            public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
                if (listener == null) {
                    return;
                }
                // The activity is ignored and onError or onCancel are never called, unlike the
                // real service, which shows the platform's sign-in.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(platform);
                        Bundle values = new Bundle();
                        values.putString("uid", standInUid);
                        values.putString("access_token", standInToken);
                        values.putString("access_secret", standInToken);
                        // A fixed 30 days (2592000 seconds) rather than the lifetime the platform
                        // grants.
                        values.putString("expires_in", String.valueOf(30L * 24 * 3600));
                        listener.onComplete(values, platform);
                    }
                });
            }
        };
    }
}
