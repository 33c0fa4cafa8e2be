/*
 * Pager adapter backed by a list of fragments passed in by the caller. getCount and getItem read
 * that list directly, so it must be non-null and must not change size without notifying the
 * adapter.
 */
package com.lannonex.activity.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Delegates to the default, which reports every page as unchanged, so notifyDataSetChanged
        // does not recreate existing pages.
        return super.getItemPosition(object);
    }
}
