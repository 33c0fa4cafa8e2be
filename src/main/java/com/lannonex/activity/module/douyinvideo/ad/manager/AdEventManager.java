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
        ApiCall.get("ads/report.json", params, ServerAds.class, new ApiCall.Converter<ServerAds, ServerAds>() {
            @Override
            public ServerAds convert(ServerAds server) {
                return server;
            }
        }, new RequestCallback<ServerAds, ServerAds>() {
        });
    }
}
