/*
 * Links the topic list's tab bar to its pager: picking a tab moves the pager to the page with the
 * same index.
 */
package com.lannonex.activity;

import com.lannonex.views.TabBar;

/**
 * A tab of the topic list turns the pager to its page.
 */
class TopicListTabListener implements TabBar.OnTabSelectedListener {
	final TopicListActivity activity;

	TopicListTabListener(TopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(int index) {
		// Skips the move when that page is already showing.
		if (activity.viewPager.getCurrentItem() != index) {
			activity.viewPager.setCurrentItem(index);
		}
	}
}
