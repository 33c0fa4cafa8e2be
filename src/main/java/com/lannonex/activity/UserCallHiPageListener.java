/*
 * Keeps UserCallHiActivity's tab bar in step with its pager, and reloads the list of each page
 * that becomes selected.
 */
package com.lannonex.activity;

import android.support.v4.view.ViewPager;

class UserCallHiPageListener implements ViewPager.OnPageChangeListener {
    final UserCallHiActivity activity;

    UserCallHiPageListener(UserCallHiActivity activity) {
        this.activity = activity;
    }

    /**
     * Scroll progress is not used; only the final selection matters.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        // A tab is selected only when it differs, the same guard UserCallHiTabListener uses.
        if (activity.tabBar.getSelectedIndex() != index) {
            activity.tabBar.selectTab(index);
        }
        // The shown list is reloaded, so calls that came in meanwhile appear.
        activity.refreshCurrentList();
    }
}
