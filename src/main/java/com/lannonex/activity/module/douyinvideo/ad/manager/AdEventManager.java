/*
 * Reports VAST ad events to ads/report.json and ignores the reply. Each report carries the source
 * vast, the package name as the ad id, the download URL and the four touch coordinates. The same
 * report serves download completions, page taps and any event named through reportAd. The class
 * also keeps a duplicate-free list of AdListener objects for the short-video ad slots.
 */
package com.lannonex.activity.module.douyinvideo.ad.manager;

import com.lannonex.activity.common.serverbean.ServerAds;
import com.lannonex.activity.module.douyinvideo.ad.bean.VastAd;
import com.lannonex.activity.module.home.api.ApiCall;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * VAST 广告的事件上报（detail_show、detail_click、detail_close ...），带点击坐标。
 */
public class AdEventManager {

    private static final AdEventManager INSTANCE = new AdEventManager();

    public static AdEventManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null package name or URL becomes an empty string, but the ad itself must not be null.
     */
    public void trackEvent(String event, VastAd ad) {
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        params.put("source", "vast");
        params.put("adId", ad.getPackagename() == null ? "" : ad.getPackagename());
        params.put("url", ad.getDownloadurl() == null ? "" : ad.getDownloadurl());
        params.put("downX", String.valueOf(ad.getDownX()));
        params.put("downY", String.valueOf(ad.getDownY()));
        params.put("upX", String.valueOf(ad.getUpX()));
        params.put("upY", String.valueOf(ad.getUpY()));
        ApiCall.get("ads/report.json", params, ServerAds.class, new RequestCallback<ServerAds, ServerAds>() {
        });
    }

    // ---- video area: the ads the short videos would insert (none is served), their places and their events ----

    public interface AdListener {
        void onAdChanged(boolean success);
    }

    /**
     * Copy-on-write, so adding a listener cannot disturb a pass over the list.
     */
    private final java.util.List<AdListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addListener(AdListener listener) {
        // A listener that is already present is not added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** An ad for the list's position; the ad server stands in with no ad (null: the list asks again later). */
    public com.lannonex.activity.module.douyinvideo.bean.DouYinVideoEntity requestAd(int position,
                                                                                   com.lannonex.activity.module.douyinvideo.ad.bean.AdRequestParams params) {
        return null;
    }

    /** The places the server gives for ads; empty: one after every 5 videos. */
    public java.util.List<Integer> getInsertPositions() {
        return new java.util.ArrayList<>();
    }

    public void reportAd(String event, VastAd ad) {
        trackEvent(event, ad);
    }

    /** A tap on an ad: counted, and its page opened when it has one. */
    public void onAdClicked(android.support.v4.app.FragmentActivity activity, VastAd ad) {
        // The tap is reported even when there is no page to open; a null or empty detailUrl sends
        // only the report.
        trackEvent("detail_click", ad);
        if (ad.getDetailUrl() != null && !ad.getDetailUrl().isEmpty()) {
            com.lannonex.activity.utils.UserProfileNavigator.openWebPage(activity, ad.getDetailUrl(), "");
        }
    }
}
