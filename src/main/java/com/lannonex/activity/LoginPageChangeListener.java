/*
 * Keeps LoginActivity's tab bar in step with its pager: a selected page selects the matching tab,
 * and the index check skips selectTab when the tab already matches.
 */
package com.lannonex.activity;

import android.support.v4.view.ViewPager;

class LoginPageChangeListener implements ViewPager.OnPageChangeListener {

    final LoginActivity activity;

    LoginPageChangeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int index) {
        if (activity.tabBar.getSelectedIndex() != index)
            activity.tabBar.selectTab(index);
    }

}
