package com.lannonex.activity;

import android.support.v4.view.ViewPager;

class BigPicPageChangeListener implements ViewPager.OnPageChangeListener {
	final BigPicSelViewActivity activity;

	BigPicPageChangeListener(BigPicSelViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {

	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	// 显示图片序列号 如5/10
	@Override
	public void onPageSelected(int position) {
		// position is zero-based and the label is one-based, so position 4 of 10 shows "5/10".
		// currentIndex is set before refreshCurrentPicture reads it.
		activity.currentIndex = position;
		activity.indexText.setText((position + 1) + "/" + activity.pictureList.size());
		activity.refreshCurrentPicture();
	}
}
