/*
 * Keeps DttFragement's carousel in step with the pager: it wraps the pager from one end to the
 * other when a drag at an edge does not settle, and on each page selection it updates the title
 * text and moves the enabled indicator dot to the new picture.
 */
package com.lannonex.fragments;

import android.support.v4.view.ViewPager;

class TopPicPageChangeListener implements ViewPager.OnPageChangeListener {

	final DttFragement fragment;

	TopPicPageChangeListener(DttFragement fragement) {
		super();
		this.fragment = fragement;
	}

	/**
	 * The flag survives to idle only when a drag never settled, i.e. it was pushed at an edge, so
	 * the pager jumps unanimated to the other end.
	 */
	@Override
	public void onPageScrollStateChanged(int status) {
		switch (status) {
		case ViewPager.SCROLL_STATE_IDLE:
			if (fragment.dragUnsettled) {
				if (fragment.viewPager.getCurrentItem() == 0) {
					fragment.viewPager.setCurrentItem(fragment.topPicViews.size(), false);
				} else if (fragment.viewPager.getCurrentItem() == fragment.topPicViews.size() - 1) {
					// A drag left unsettled on the last item jumps back to item 0 without
					// animation.
					fragment.viewPager.setCurrentItem(0, false);
				}

			}

			fragment.dragUnsettled = false;

			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			// Dragging sets the flag, and settling or going idle clears it, so the flag is still
			// set at idle only when no settle occurred.
			fragment.dragUnsettled = true;

			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			fragment.dragUnsettled = false;
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (fragment.topPicViews.size() > 0 && fragment.topPics.size() > 0) {
			// Maps the pager position onto a picture index; with 3 views, position 5 becomes 2.
			position =  position % fragment.topPicViews.size();
			fragment.vpTitle.setText(fragment.topPics.get(position).getTitle());

			fragment.pointGroup.getChildAt(position).setEnabled(true);
			// The null check covers a stored index that no longer has a dot, such as after the
			// pictures were rebuilt with fewer entries.
			if (fragment.pointGroup.getChildAt(fragment.currentPosition) != null) {
				fragment.pointGroup.getChildAt(fragment.currentPosition).setEnabled(false);
			}

			// Remembers the enabled dot so the next selection can disable it.
			fragment.currentPosition = position;
		}
	}
}
