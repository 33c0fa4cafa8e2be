/*
 * Serves the topic list's pager straight from the activity's fragments list. The list is read
 * again on every call, so the page count and the pages always match it.
 */
package com.lannonex.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The topic list's pages: the activity's fragments (近期热点, 最新话题).
 */
class TopicListPagerAdapter extends FragmentPagerAdapter {
	final TopicListActivity activity;

	TopicListPagerAdapter(TopicListActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// An empty list gives a pager with no pages.
		return activity.fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return activity.fragments.get(position);
	}
}
