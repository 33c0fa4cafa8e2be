/*
 * Reacts to swipes of MainActivity's four-tab pager. While a page scrolls, the tab underline
 * slides by a fraction of a quarter screen width; on selection it reports an analytics event,
 * shows that tab's ads from the cached ad result, highlights its label and sets boardType,
 * sectionType and edgeGuard. currentTab changes only at the end of selection, so the scroll math
 * measures from the previous tab until then.
 */
package com.lannonex.activity;

import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.lannonex.util.MopUtils;

/**
 * 主功能Tab移动时的回调；
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // arg0 is the leftmost visible page and arg1 its offset; when arg0 equals currentTab the
        // drag is toward the next tab and the line moves right by arg1 quarters. Example: width
        // 1080, currentTab 1, arg1 0.5, leftMargin 20 gives 135 + 270 + 20 = 425.
        if (activity.currentTab == arg0) {
            activity.tabLineParams = (FrameLayout.LayoutParams) activity.tabLine.getLayoutParams();
            activity.tabLineParams.leftMargin = (int) (arg1 * ((activity.screenWidth * 1.0) / 4) + activity.currentTab
                    * (activity.screenWidth / 4) + activity.leftMargin);
            activity.tabLine.setLayoutParams(activity.tabLineParams);
        } else if (activity.currentTab > arg0) {
            activity.tabLineParams = (FrameLayout.LayoutParams) activity.tabLine.getLayoutParams();
            activity.tabLineParams.leftMargin = (int) (-(1 - arg1) * (activity.screenWidth / 4) + activity.currentTab
                    * (activity.screenWidth / 4) + activity.leftMargin);
            activity.tabLine.setLayoutParams(activity.tabLineParams);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        activity.applyTabTextColors();
        MopUtils.reportEvent("firstViewTab_" + arg0);

        switch (arg0) {
            case 0:
                // Ads are shown only after AdLoadHandler has stored a result; before that the tab
                // switch shows none.
                if (activity.adResult != null && activity.adResult.getResult() != null) {
                    activity.showAds(activity.adResult.getResult()
                            .getAndroid_batch_index_cp(), activity.adResult.getResult()
                            .getAndroid_batch_index_banner());
                }
                activity.tabDttText.setTextColor(MopUtils.getColorByTheme(activity, activity.nightMode, R.color.white, R.color.color_sixc));
                activity.boardType = 0;
                activity.sectionType = 0;
                // edgeGuard is true only on tab 0; every other case clears it.
                activity.mainPager.edgeGuard = true;
                break;
            case 1:// 大杂烩
                if (activity.adResult != null && activity.adResult.getResult() != null) {
                    activity.showAds(activity.adResult.getResult()
                            .getAndroid_batch_dzh_cp(), activity.adResult.getResult()
                            .getAndroid_batch_dzh_banner());
                }
                activity.tabDzhText.setTextColor(MopUtils.getColorByTheme(activity, activity.nightMode, R.color.white, R.color.color_sixc));
                // Tab 1 leaves boardType and tab 2 leaves sectionType at their previous values.
                activity.sectionType = 0;
                activity.mainPager.edgeGuard = false;
                break;
            case 2:
                if (activity.adResult != null && activity.adResult.getResult() != null) {
                    activity.showAds(activity.adResult.getResult()
                            .getAndroid_batch_tt_cp(), activity.adResult.getResult()
                            .getAndroid_batch_tt_banner());
                }
                activity.tabTtText.setTextColor(MopUtils.getColorByTheme(activity, activity.nightMode, R.color.white, R.color.color_sixc));
                activity.boardType = 0;
                activity.mainPager.edgeGuard = false;
                break;
            // Tab 3 has no ad lists, so it only updates its label and the two types.
            case 3:
                activity.tabGzText.setTextColor(MopUtils.getColorByTheme(activity, activity.nightMode, R.color.white, R.color.color_sixc));
                activity.boardType = 0;
                activity.sectionType = 0;
                activity.mainPager.edgeGuard = false;
                break;
            default:
                break;
        }

        activity.currentTab = arg0;
    }

}
