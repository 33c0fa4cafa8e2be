/*
 * Handles a banner ad tap on the board screen. The view's tag is an index into MainActivity's
 * adList; an ad with a URL has its tap recorded under today's key, the banners are rebuilt, and
 * the URL opens in WebViewActivity.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.view.View;

import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;

/**
 * 板块界面，Banner广告的点击效果；
 */
class MainAdClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainAdClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tag that is missing or not numeric makes Integer.valueOf throw, e.g. a null tag
        // becomes the text "null".
        int tag = Integer.valueOf(String.valueOf(v.getTag()));
        if (!StringUtils.isEmpty(activity.adList.get(tag).getUrl())) {
            SettingsPrefs.setAdClickValue(activity, activity.adList.get(tag).getPic(), MopUtils.getTodayKey());
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", activity.adList.get(tag).getUrl());
            activity.bannerImages.clear();
            activity.showBannerAds();
            activity.startActivity(intent);
        }
    }
}
