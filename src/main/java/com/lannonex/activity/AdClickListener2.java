/*
 * Opens a tapped banner ad's URL in a web view, after recording the click for today and rebuilding
 * the banner; ads with no URL do nothing.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.view.View;

import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;

class AdClickListener2 implements View.OnClickListener {
    final SubBoardListActivity activity;

    AdClickListener2(SubBoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a decimal index into adInfos; a null tag becomes "null" and fails to
        // parse.
        int pos = Integer.valueOf(String.valueOf(v.getTag())).intValue();
        if (!StringUtils.isEmpty(activity.adInfos.get(pos).getUrl())) {
            SettingsPrefs.setAdClickValue(activity, activity.adInfos.get(pos).getPic(), MopUtils.getTodayKey());
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", activity.adInfos.get(pos).getUrl());
            activity.bannerImages.clear();
            activity.showBannerAds();
            activity.startActivity(intent);
        }
    }
}
