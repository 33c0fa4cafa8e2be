/*
 * Runnable that moves the sub-board pager to the page stored in currentTab when it runs.
 */
package com.lannonex.activity;

class TabSwitchRunnable2 implements Runnable {
    final SubBoardListActivity activity;

    TabSwitchRunnable2(SubBoardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mainViewPager.setCurrentItem(activity.currentTab);
    }
}
