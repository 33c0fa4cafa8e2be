/*
 * Stand-in for the Baidu mobile ads SDK's feed-ad loader (com.baidu.mobad.feeds.BaiduNative). Ads answer
 * "no ad": every request ends, on the main thread, in onNativeFail(LOAD_AD_FAILED).
 */
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNative {

    /** Told how a request ended. */
    public interface BaiduNativeNetworkListener {

        void onNativeFail(NativeErrorCode errorCode);

        void onNativeLoad(List<NativeResponse> responses);
    }

    private final BaiduNativeNetworkListener listener;

    public BaiduNative(Context context, BaiduNativeNetworkListener listener) {
        this(context, "", listener);
    }

    /**
     * The context and ad place id are not used here, while the real SDK needs them to ask its
     * servers for ads.
     */
    public BaiduNative(Context context, String adPlaceId, BaiduNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
            }
        });
    }
}
