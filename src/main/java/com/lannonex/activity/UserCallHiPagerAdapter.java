/*
 * Adapts UserCallHiActivity.fragments to its pager. The list is read on every call, so the count
 * and the pages follow it.
 */
package com.lannonex.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages come straight from UserCallHiActivity.fragments: friends, then strangers.
 */
class UserCallHiPagerAdapter extends FragmentPagerAdapter {
    final UserCallHiActivity activity;

    UserCallHiPagerAdapter(UserCallHiActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The pager asks for pages from 0 up to this count minus one.
        return activity.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }
}
