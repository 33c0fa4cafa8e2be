/*
 * Moves the pager to a tapped tab. The check skips the call when the pager is already on that
 * page, which, together with the matching check in TopicPageChangeListener, keeps the two
 * listeners from re-triggering each other.
 */
package com.lannonex.activity;

import com.lannonex.views.TabBar;

class TabSelectListener implements TabBar.OnTabSelectedListener {

    final MyTieziListActivity activity;

    TabSelectListener(MyTieziListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int index) {
        if (activity.viewPager.getCurrentItem() != index) {
            activity.viewPager.setCurrentItem(index);
        }
    }
}
