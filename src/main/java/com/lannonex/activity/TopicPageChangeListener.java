/*
 * Keeps the tab bar on the page the pager settles on. Only onPageSelected acts, and it skips
 * selectTab when the tab already matches, which stops TabSelectListener and this listener from
 * calling each other in turn.
 */
package com.lannonex.activity;

import android.support.v4.view.ViewPager;

class TopicPageChangeListener implements ViewPager.OnPageChangeListener {

    final MyTieziListActivity activity;

    TopicPageChangeListener(MyTieziListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        if (activity.tabLayout.getSelectedIndex() != arg0) {
            activity.tabLayout.selectTab(arg0);
        }
    }
}
