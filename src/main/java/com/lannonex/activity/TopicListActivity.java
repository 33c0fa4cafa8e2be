/*
 * Shows two topic lists, recent hot topics and newest topics, under a tab bar and pager in the
 * shared list layout. initTabs builds the fragments and wires the tab bar and pager through
 * listener classes holding this activity; applyTheme then colours the title line and pager
 * background. onResume reapplies the colours when night mode has changed.
 */
package com.lannonex.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lannonex.fragments.TopicHotListFragement;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.MopUtils;
import com.lannonex.views.MopViewPager;
import com.lannonex.views.TabBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题列表，包括热门话题及最新话题两部分
 */
public class TopicListActivity extends BaseFragmentActivity {
	/** 颜色模式，下同 */
	public static boolean isNightMode;
	private boolean nightMode;
	private LayoutInflater inflater;
	/** 根布局 */
	private LinearLayout rootLayout;
	/** TabPager组 */
	private FragmentPagerAdapter pagerAdapter;
	List<Fragment> fragments;
	TabBar tabBar;
	MopViewPager viewPager;
	private String[] tabTitles = new String[] { "近期热点", "最新话题" };
	private Context activityContext;
	private TopicHotListFragement hotFragment;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		activityContext = this;
		inflater = LayoutInflater.from(this);
		nightMode = SettingsPrefs.isNightMode(this);
		// The same layout as the other tabbed list screens; the pager is found in it before it
		// becomes the content view.
		rootLayout = (LinearLayout) inflater.inflate(R.layout.activity_ucenter_list, null);
		viewPager = (MopViewPager) rootLayout.findViewById(R.id.ucenter_viewpager);
		setContentView(rootLayout);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		initTabs();
		applyTheme();
	}

	@Override
	protected void onResume() {
		if (nightMode != SettingsPrefs.isNightMode(this)) {
			nightMode = !nightMode;
			applyTheme();
			// Only the second list is told; the first fragment is not kept in a field.
			hotFragment.updateTheme();
		}
		super.onResume();
	}

	private void applyTheme() {
		setupToolbar(toolbar, "话题列表", true);
		findViewById(R.id.layout_title_line).setBackgroundColor(
				MopUtils.getColorByTheme(activityContext, nightMode, R.color.title_bottom_line_color_day,
						R.color.title_bottom_line_color_night));
		findViewById(R.id.mainTitlePager).setBackgroundColor(
				MopUtils.getColorByTheme(this, nightMode, R.color.bg_main_color_day, R.color.bg_main_color_night));
		tabBar.refresh();
	}

	private void initTabs() {
		fragments = new ArrayList<Fragment>();
		// The first tab gets no arguments; the second differs only by its subUrl.
		fragments.add(new TopicHotListFragement());

		// Despite its name, this is the second tab, "最新话题", fed from dzh/newTopicList.json.
		hotFragment = new TopicHotListFragement();
		Bundle nBundle = new Bundle();
		nBundle.putString("subUrl", "dzh/newTopicList.json");
		hotFragment.setArguments(nBundle);
		fragments.add(hotFragment);

		tabBar = new TabBar(activityContext, tabTitles, MopUtils.getScreenWidth(activityContext));
		pagerAdapter = new TopicListPagerAdapter(this, getSupportFragmentManager());
		// Index 2 places the tab bar at that position in the root layout, above the pager.
		rootLayout.addView(tabBar, 2);
		viewPager.setAdapter(pagerAdapter);
		tabBar.setOnTabSelectedListener(new TopicListTabListener(this));
		viewPager.setOnPageChangeListener(new TopicListPageListener(this));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
