/*
 * Serves a topic's pages straight from the activity's fragments list, so the page count and order
 * follow that list.
 */
package com.lannonex.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * A topic's pages: the activity's fragments (热门讨论, 最新发表).
 */
class TopicDetailPagerAdapter extends FragmentPagerAdapter {
	final TopicDetailActivity activity;

	TopicDetailPagerAdapter(TopicDetailActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when its FragmentManager does not yet hold the
		// page, and it then keeps that fragment.
		return activity.fragments.get(position);
	}
}
