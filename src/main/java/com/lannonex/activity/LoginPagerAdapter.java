/*
 * Pager adapter reading LoginActivity's fragments list directly: the count is the list size and
 * each position returns the fragment stored there, so the list must be filled before pages are
 * requested.
 */
package com.lannonex.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class LoginPagerAdapter extends FragmentPagerAdapter {
    final LoginActivity activity;

    LoginPagerAdapter(LoginActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }
}
