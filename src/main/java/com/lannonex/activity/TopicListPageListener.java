/*
 * Mirrors TopicListActivity's pager position onto its tab bar; the scroll callbacks are ignored.
 */
package com.lannonex.activity;

import android.support.v4.view.ViewPager;

/**
 * A page of the topic list selects its tab.
 */
class TopicListPageListener implements ViewPager.OnPageChangeListener {
	final TopicListActivity activity;

	TopicListPageListener(TopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Only a different index is selected, so a tab change that has already moved the pager
		// does not select the same tab again.
		if (activity.tabBar.getSelectedIndex() != position) {
			activity.tabBar.selectTab(position);
		}
	}
}
