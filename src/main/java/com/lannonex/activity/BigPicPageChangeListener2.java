/*
 * Keeps the big-picture pager's position label in step with the selected page, e.g. selecting
 * index 2 of five pictures shows "3/5". The scroll callbacks are left empty.
 */
package com.lannonex.activity;

import android.support.v4.view.ViewPager;

class BigPicPageChangeListener2 implements ViewPager.OnPageChangeListener {

	final BigPicViewActivity activity;

	BigPicPageChangeListener2(BigPicViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int idx, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int idx) {
		activity.indicator.setText((idx + 1) + "/" + activity.pictures.size());
	}
}
