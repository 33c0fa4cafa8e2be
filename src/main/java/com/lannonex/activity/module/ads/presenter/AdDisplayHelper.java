/*
 * Reports ad impressions and clicks to the ads/report.json endpoint, one GET per event. Post-based
 * reports take the ad id, source and URL from the Post; the source is the page type that
 * SplashAdLoader stores in the post's StatisticsLog. SDK reports take these values as arguments.
 * Every request carries the same four keys, and the empty callback means replies and failures are
 * ignored.
 */
package com.lannonex.activity.module.ads.presenter;

import android.content.Context;

import com.lannonex.activity.common.bean.Ads;
import com.lannonex.activity.common.bean.AdsLocationPoint;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.serverbean.ServerAds;
import com.lannonex.activity.module.home.api.ApiCall;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告的展示与点击上报：自有广告按广告 id 上报，DSP 广告另报第三方展示，SDK（百度）广告按广告位上报。
 */
public class AdDisplayHelper {

    public static void reportShow(Context context, Post post) {
        report("show", post, null);
    }

    public static void reportThirdPartyShow(Context context, Post post) {
        Ads ads = post.getAds();
        // Sent only for DSP ads; a post with no Ads sends nothing.
        if (ads != null && ads.isDsp()) {
            report("dspshow", post, null);
        }
    }

    public static void reportClick(Context context, Post post, AdsLocationPoint point) {
        report("click", post, point);
    }

    public static void reportSdkShow(Context context, String source, String adId, String url, String a, String b,
                                     String c, String d) {
        send(params("sdkshow", adId, source, url));
    }

    public static void reportSdkClick(Context context, String source, String adId, String url, String a, String b,
                                      String c, String d) {
        send(params("sdkclick", adId, source, url));
    }

    private static void report(String event, Post post, AdsLocationPoint point) {
        // A post without a statistics log reports an empty source.
        String source = post.getStatisticsLog() == null ? "" : post.getStatisticsLog().getPageType();
        Map<String, String> params = params(event, post.getId(), source, post.getHtmlUrl());
        // Clicks add the touch-down and touch-up coordinates; shows pass no point and send only
        // the four base keys.
        if (point != null) {
            params.put("downX", String.valueOf(point.getDownX()));
            params.put("downY", String.valueOf(point.getDownY()));
            params.put("upX", String.valueOf(point.getUpX()));
            params.put("upY", String.valueOf(point.getUpY()));
        }
        send(params);
    }

    private static Map<String, String> params(String event, String adId, String source, String url) {
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        // Nulls become empty strings, so every key is always present in the request.
        params.put("adId", adId == null ? "" : adId);
        params.put("source", source == null ? "" : source);
        params.put("url", url == null ? "" : url);
        return params;
    }

    private static void send(Map<String, String> params) {
        ApiCall.get("ads/report.json", params, ServerAds.class, new RequestCallback<ServerAds, ServerAds>() {
        });
    }
}
