/*
 * Keeps the sub-board's four tabs in step with the pager. On a page change it swaps in that tab's
 * banner ads when ad data exists and isYiAd is off, highlights the chosen tab and stores
 * currentTab. During a swipe it moves the indicator line by screen quarters from leftMargin.
 */
package com.lannonex.activity;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final SubBoardListActivity activity;

    TabPageChangeListener(SubBoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Called before the selected tab's own colour is set below, so that colour is the one that
        // stays.
        activity.updateTabTextColors();
        switch (position) {
            case 0:
                // Banner ads change only when ad data was loaded and the isYiAd setting is false;
                // tabs 0 to 2 each have their own banner list, and tab 3 has none.
                if (!(activity.adResult == null
                        || activity.adResult.getResult() == null
                        || SettingsPrefs.getAdSetting(activity).isYiAd())) {
                    activity.setBannerAds(activity.adResult.getResult().getAndroid_batch_index_banner());
                }
                activity.dttText.setTextColor(MopUtils.getColorByTheme(activity, activity.nightMode, R.color.white, R.color.color_sixc));
                break;
            case 1:
                if (!(activity.adResult == null
                        || activity.adResult.getResult() == null
                        || SettingsPrefs.getAdSetting(activity).isYiAd())) {
                    activity.setBannerAds(activity.adResult.getResult().getAndroid_batch_dzh_banner());
                }
                activity.dzhText.setTextColor(MopUtils.getColorByTheme(activity, activity.nightMode, R.color.white, R.color.color_sixc));
                break;
            case 2:
                if (!(activity.adResult == null
                        || activity.adResult.getResult() == null
                        || SettingsPrefs.getAdSetting(activity).isYiAd())) {
                    activity.setBannerAds(activity.adResult.getResult().getAndroid_batch_tt_banner());
                }
                activity.ttText.setTextColor(MopUtils.getColorByTheme(activity, activity.nightMode, R.color.white, R.color.color_sixc));
                break;
            case 3:
                activity.gzText.setTextColor(MopUtils.getColorByTheme(activity, activity.nightMode, R.color.white, R.color.color_sixc));
                break;
        }
        // Stored last, so onPageScrolled compares against the new page.
        activity.currentTab = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // move the tab indicator along with the swipe, each tab taking a quarter of the width
        if (activity.currentTab == position) {
            activity.tabLineLayoutParams = (FrameLayout.LayoutParams) activity.tabLineImage.getLayoutParams();
            // Swiping toward the next page: with a 1080 px screen, leftMargin 70, tab 1 and offset
            // 0.5, the margin is 135 + 270 + 70 = 475.
            activity.tabLineLayoutParams.leftMargin = (int) ((((double) positionOffset) * (((double) activity.screenWidth) * 1.0d / 4.0d)) + ((double) (activity.currentTab * (activity.screenWidth / 4))) + ((double) activity.leftMargin));
            activity.tabLineImage.setLayoutParams(activity.tabLineLayoutParams);
        } else if (activity.currentTab > position) {
            activity.tabLineLayoutParams = (FrameLayout.LayoutParams) activity.tabLineImage.getLayoutParams();
            // Swiping back: position is the page to the left, so the line starts one quarter back;
            // tab 2 at offset 0.75 on 1080 px gives -67.5 + 540 + 70, truncated to 542.
            activity.tabLineLayoutParams.leftMargin = (int) (((- (1.0f - positionOffset)) * ((float) (activity.screenWidth / 4))) + ((float) (activity.currentTab * (activity.screenWidth / 4))) + ((float) activity.leftMargin));
            activity.tabLineImage.setLayoutParams(activity.tabLineLayoutParams);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
