/*
 * Full-screen pager over local image paths from the "picture" extra, starting at "select". The
 * user marks pictures for a selection kept in BitmapUtils.pathList. onCreate looks up views,
 * attaches listeners and only then builds the pager. updateSelectedMark shows whether the current
 * picture is selected, and toggleInfo hides or shows the info bar. The listener classes receive
 * this activity and work through its package-visible fields.
 */
package com.lannonex.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannonex.fragments.MopArrayListFragment;
import com.lannonex.image.BitmapUtils;
import com.lannonex.views.HackyViewPager;

import java.util.ArrayList;

public class BigPicSelViewActivity extends BaseFragmentActivity {
	int selectedIndex;
	ArrayList<String> pictures;
	TextView indicator;
	private int displayMode;
	private MyAdapter pagerAdapter;
	private RelativeLayout picInfo;
	private boolean infoVisible = true;
	private ViewPager viewPager;
	Button okButton;
	private ImageView returnButton;
	private View.OnClickListener clickListener = new BigPicClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigpicselview);
		pictures = this.getIntent().getStringArrayListExtra("picture");
		selectedIndex = this.getIntent().getIntExtra("select", 0);
		this.findViews();
		this.bindListeners();
		this.initPager();
	}

	ImageView selectedMark;

	private void initPager() {
		pagerAdapter = new MyAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// The page-change listener is already attached, so moving to a nonzero index reports the
		// page to it. Index 0 is already current and produces no change event, hence the direct
		// mark update.
		viewPager.setCurrentItem(selectedIndex);
		if (selectedIndex == 0)
			updateSelectedMark();
		// One-based for display, e.g. select 2 of 5 pictures gives "3/5".
		indicator.setText((selectedIndex + 1) + "/" + pictures.size());
	}

	private void findViews() {
		returnButton = (ImageView) this.findViewById(R.id.iv_bigpicview_return);
		selectedMark = (ImageView) this.findViewById(R.id.isselected);
		okButton = (Button) this.findViewById(R.id.btn_ok);
		viewPager = (HackyViewPager) this.findViewById(R.id.vp_bigpicview_bigview);
		indicator = (TextView) this.findViewById(R.id.tv_bigpicview_indicator);
		picInfo = (RelativeLayout) this.findViewById(R.id.rl_bigpicview_picinfo);
		// Shows how many paths are selected out of 9, e.g. four selected gives 完成(4/9).
		okButton.setText("完成" + "("
				+ BitmapUtils.pathList.size() + "/9)");
	}

	private void bindListeners() {
		this.selectedMark.setOnClickListener(this.clickListener);
		this.okButton.setOnClickListener(this.clickListener);
		this.returnButton.setOnClickListener(new BigPicCloseListener(this));
		this.viewPager.setOnPageChangeListener(new BigPicPageChangeListener(this));
	}

	/**
	 * 设置已选择图片view
	 */
	protected void updateSelectedMark() {
		if (BitmapUtils.pathList.contains(pictures.get(selectedIndex))) {
			selectedMark.setImageResource(R.drawable.pic_selected);
		} else {
			selectedMark.setImageResource(R.drawable.pic_unselected);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void toggleInfo() {
		infoVisible = !infoVisible;
		if (infoVisible) {
			picInfo.setVisibility(View.VISIBLE);
		} else {
			picInfo.setVisibility(View.GONE);
		}
	}

	/**
	 * 图片分页适配器
	 */
	private class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page when the adapter reports a data
			// change.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Fragment getItem(int position) {
			return MopArrayListFragment.BigPicArrayListFragment.newInstance("file://"
					+ pictures.get(position), displayMode);
		}
	}
}
