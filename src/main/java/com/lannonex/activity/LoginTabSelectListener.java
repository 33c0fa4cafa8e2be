/*
 * Counterpart of LoginPageChangeListener: a selected tab moves LoginActivity's pager to that page,
 * skipping the call when already there.
 */
package com.lannonex.activity;

import com.lannonex.views.TabBar;

class LoginTabSelectListener implements TabBar.OnTabSelectedListener {

    final LoginActivity activity;

    LoginTabSelectListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int index) {
        if (activity.viewPager.getCurrentItem() != index)
            activity.viewPager.setCurrentItem(index);
    }
}
