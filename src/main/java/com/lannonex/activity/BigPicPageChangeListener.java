package com.lannonex.activity;

import android.support.v4.view.ViewPager;

class BigPicPageChangeListener implements ViewPager.OnPageChangeListener {
	final BigPicSelViewActivity activity;

	BigPicPageChangeListener(BigPicSelViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	// 显示图片序列号 如5/10
	@Override
	public void onPageSelected(int position) {
		// position is zero-based and the label is one-based, so position 4 of 10 shows "5/10".
		// selectedIndex is set before updateSelectedMark reads it.
		activity.selectedIndex = position;
		activity.indicator.setText((position + 1) + "/" + activity.pictures.size());
		activity.updateSelectedMark();
	}
}
