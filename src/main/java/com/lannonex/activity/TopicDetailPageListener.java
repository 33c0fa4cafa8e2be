/*
 * Keeps TopicDetailActivity's tab bar in step with its pager. Only page selection matters, so the
 * scroll callbacks are empty.
 */
package com.lannonex.activity;

import android.support.v4.view.ViewPager;

/**
 * A page of the topic selects its tab.
 */
class TopicDetailPageListener implements ViewPager.OnPageChangeListener {
	final TopicDetailActivity activity;

	TopicDetailPageListener(TopicDetailActivity activity) {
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
		// The check stops a loop: selecting the tab moves the pager, and that page change would
		// otherwise select the tab again.
		if (activity.tabBar.getSelectedIndex() != position) {
			activity.tabBar.selectTab(position);
		}
	}
}
