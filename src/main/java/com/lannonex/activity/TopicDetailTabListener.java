/*
 * Moves TopicDetailActivity's pager to the tapped tab's page.
 */
package com.lannonex.activity;

import com.lannonex.views.TabBar;

/**
 * A tab of the topic turns the pager to its page.
 */
class TopicDetailTabListener implements TabBar.OnTabSelectedListener {
	final TopicDetailActivity activity;

	TopicDetailTabListener(TopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(int index) {
		// Skipping the current page stops the tab and page listeners from calling each other back.
		if (activity.viewPager.getCurrentItem() != index) {
			activity.viewPager.setCurrentItem(index);
		}
	}
}
