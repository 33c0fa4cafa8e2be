/*
 * Serves the reply screen's pager straight from activity.fragments. The count is read live, and
 * FragmentPagerAdapter calls getItem only for pages whose fragment it has not yet created.
 */
package com.lannonex.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class MessReplyPagerAdapter extends FragmentPagerAdapter {

    final MessReplyActivity activity;

    MessReplyPagerAdapter(MessReplyActivity activity, FragmentManager fm) {
        super(fm);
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
