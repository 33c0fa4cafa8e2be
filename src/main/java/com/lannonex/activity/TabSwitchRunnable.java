/*
 * Moves MainActivity's main pager to currentTab, reporting the firstViewTab event here only when
 * that tab is 0.
 */
package com.lannonex.activity;

import com.lannonex.util.MopUtils;

/**
 * 切换主功能Tab
 */
class TabSwitchRunnable implements Runnable {

    final MainActivity activity;

    TabSwitchRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mainPager.setCurrentItem(activity.currentTab);
        if (activity.currentTab == 0) {
            MopUtils.reportEvent("firstViewTab_" + activity.currentTab);
        }
    }

}
