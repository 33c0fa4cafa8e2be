/*
 * Stand-in for the Baidu mobile ads SDK's splash ad (com.baidu.mobads.SplashAd): created with the screen,
 * the container the ad would fill, its listener, the ad place id and whether the ad may be clicked. Ads
 * answer "no ad": the listener's onAdFailed is called on the main thread and the container stays empty.
 */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {

    /**
     * Context, ad place id and canClick are ignored here; the real SDK requests and shows an ad
     * with them.
     */
    public SplashAd(Context context, ViewGroup container, final SplashAdListener listener, String adPlaceId,
                    boolean canClick) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad");
            }
        });
    }
}
