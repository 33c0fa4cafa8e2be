/*
 * Moves UserCallHiActivity's pager to the tab the user picks, so the tab bar drives the pager.
 */
package com.lannonex.activity;

import com.lannonex.views.TabBar;

class UserCallHiTabListener implements TabBar.OnTabSelectedListener {
    final UserCallHiActivity activity;

    UserCallHiTabListener(UserCallHiActivity activity) {
        this.activity = activity;
    }

    /**
     * Called with the tab's index, which is also the page index.
     */
    @Override
    public void onTabSelected(int index) {
        // Moved only when it differs, so the sync with UserCallHiPageListener cannot loop.
        if (activity.viewPager.getCurrentItem() != index) {
            activity.viewPager.setCurrentItem(index);
        }
    }
}
