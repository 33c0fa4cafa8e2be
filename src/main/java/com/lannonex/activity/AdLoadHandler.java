/*
 * Handles the ad request reply for MainActivity. The body is parsed into a MopAdResult kept on the
 * activity and, when it has a result, cached in settings; banner entries are appended to adList
 * and shown, and cp entries fill bannerInfos and load the first image.
 */
package com.lannonex.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lannonex.json.JsonUtils;
import com.lannonex.model.AdInfo;
import com.lannonex.result.MopAdResult;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;

import org.apache.http.Header;

/**
 * 广告请求AsyncHttpResponseHandler
 */
class AdLoadHandler extends AsyncHttpResponseHandler {

    final MainActivity activity;

    AdLoadHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
        try {
            // The parsed result stays on the activity, and MainPageChangeListener later reads its
            // per-tab lists on each tab change.
            activity.adResult = JsonUtils.parseObject(new String(data),
                    MopAdResult.class);
            if (activity.adResult != null && activity.adResult.getResult() != null) {
                // 广告数据缓存
                SettingsPrefs.setAd(activity,
                        new String(data));
                if (activity.adResult.getResult().getAndroid_batch_index_banner() != null) {
                    activity.adList.addAll(activity.adResult.getResult()
                            .getAndroid_batch_index_banner());
                }

                // addAll appends, so the size check also counts any earlier entries; banners show
                // only when the stored ad setting's isYiAd flag is off.
                if (activity.adList.size() > 0 && !SettingsPrefs.getAdSetting(activity).isYiAd()) {
                    activity.showBannerAds();
                }

                // cp entries are used only when the activity has no launchAdUrl; then the whole
                // list goes to bannerInfos and only its first entry's image is loaded.
                if (activity.adResult.getResult().getAndroid_batch_index_cp() != null && StringUtils.isEmpty(activity.launchAdUrl)) {
                    activity.bannerInfos.addAll(activity.adResult.getResult().getAndroid_batch_index_cp());
                    AdInfo cp = activity.adResult.getResult().getAndroid_batch_index_cp().get(0);
                    activity.loadAdImage(cp);
                }
            }
        } catch (Exception e) {
            // Errors are printed and dropped; adResult or lists set before the failure keep their
            // new values.
            e.printStackTrace();
        }
    }

    /**
     * A failed request leaves every ad field unchanged.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
    }
}
