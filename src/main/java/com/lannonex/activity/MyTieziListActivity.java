/*
 * Shows the user's posts in two swipeable pages, one for published items and one for replies, with
 * a TabBar above them. setupPager builds the tab bar and inserts it as the third child of the root
 * layout, then wires tabs and pager to each other through listener classes given this activity.
 * applyTheme colors the title line and background and refreshes the tab bar; onResume repeats it
 * when the night-mode setting changed since the last check.
 */
package com.lannonex.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lannonex.fragments.TieziPubListFragement;
import com.lannonex.fragments.TieziReplyListFragement;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.views.MopViewPager;
import com.lannonex.views.TabBar;

import java.util.ArrayList;
import java.util.List;

public class MyTieziListActivity extends BaseFragmentActivity {
	private LinearLayout rootLayout;
	private Context mContext;
	private LayoutInflater inflater;
	private FragmentPagerAdapter pagerAdapter;

	/**
	 * Titles pair by index with the fragments added in setupPager: published first, replies
	 * second.
	 */
	private String[] tabTitles = { "发表的", "回复的" };
	MopViewPager viewPager;
	TabBar tabLayout;
	public static boolean isNightMode;
	private boolean isNight;
	List<Fragment> fragments;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		inflater = LayoutInflater.from(this);
		isNight = SettingsPrefs.isNightMode(this);
		rootLayout = (LinearLayout) inflater.inflate(R.layout.activity_ucenter_list, null);
		viewPager = (MopViewPager) rootLayout.findViewById(R.id.ucenter_viewpager);
		setContentView(rootLayout);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// setupPager must come before applyTheme, which calls tabLayout.refresh() and would
		// otherwise hit a null tab bar.
		setupPager();
		applyTheme();

	}

	@Override
	protected void onResume() {
		if (isNight != SettingsPrefs.isNightMode(this)) {
			isNight = !isNight;
			applyTheme();
		}
		super.onResume();
	}
	private void applyTheme() {
		setupToolbar(toolbar,"我的帖子",true);
		findViewById(R.id.layout_title_line).setBackgroundColor(
				MopUtils.getColorByTheme(mContext, isNight, R.color.title_bottom_line_color_day,
						R.color.title_bottom_line_color_night));
		findViewById(R.id.mainTitlePager).setBackgroundColor(
				MopUtils.getColorByTheme(this, isNight, R.color.bg_main_color_day, R.color.bg_main_color_night));
		tabLayout.refresh();
	}

	private void setupPager() {

		fragments = new ArrayList<Fragment>();
		fragments.add(new TieziPubListFragement());
		fragments.add(new TieziReplyListFragement());

		// The tab bar is sized to the full screen width.
		tabLayout = new TabBar(mContext, tabTitles, MopUtils.getScreenWidth(mContext));

		pagerAdapter = new TopicPagerAdapter(this,getSupportFragmentManager());
		
		// Index 2 puts the tab bar at a fixed place among the root layout's children, so the
		// layout needs at least two children before it.
		rootLayout.addView(tabLayout, 2);

		viewPager.setAdapter(pagerAdapter);

		tabLayout.setOnTabSelectedListener(new TabSelectListener(this));
		viewPager.setOnPageChangeListener(new TopicPageChangeListener(this));
	}

	

	@Override
	protected void onStop() {
		super.onStop();
	}
}
