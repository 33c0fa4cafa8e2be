/*
 * Shows the user's call messages in two tabs, friends and strangers, each a list fragment chosen
 * by its "follow" flag. onCreate puts a custom title row holding "清空" and "删除" text buttons into
 * the toolbar, then builds the tabs, with listener classes holding this activity keeping the tab
 * bar and pager in step. refreshCurrentList reloads only the list on the selected tab. Leaving
 * through finish always reports RESULT_OK to the caller.
 */
package com.lannonex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannonex.fragments.UserCallListFragement;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.MopUtils;
import com.lannonex.views.MopViewPager;
import com.lannonex.views.TabBar;

import java.util.ArrayList;
import java.util.List;

public class UserCallHiActivity extends BaseFragmentActivity {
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
	private String[] tabTitles = new String[] { "好友", "陌生人" };
	private Context activityContext;
	private LinearLayout actionsLayout;
	TextView clearButton, deleteButton;
	private TextView titleView;
	/**
	 * Kept as an array so refreshCurrentList can pick a fragment by the tab bar's selected index;
	 * index 0 is friends, 1 strangers.
	 */
	UserCallListFragement[] callFragments = new UserCallListFragement[2];
	protected boolean dirty;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		activityContext = this;
		inflater = LayoutInflater.from(this);
		nightMode = SettingsPrefs.isNightMode(this);
		rootLayout = (LinearLayout) inflater.inflate(R.layout.activity_ucenter_list, null);
		viewPager = (MopViewPager) rootLayout.findViewById(R.id.ucenter_viewpager);
		setContentView(rootLayout);

		// 4dp vertical and 8dp horizontal padding; the 4dp value is reused below as the side
		// margin between the buttons.
		int vPad = MopUtils.dpToPx(this, 4.0F);
		int hPad = MopUtils.dpToPx(this, 8.0F);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		clearButton = new TextView(activityContext);
		clearButton.setText("清空");
		// The colour is chosen once here; applyTheme does not recolour these buttons when night
		// mode changes later.
		clearButton.setTextColor(getResources().getColor(
				nightMode ? R.color.main_dialog_btn_text_color_night : R.color.white));
		clearButton.setPadding(hPad, vPad, hPad, vPad);
		clearButton.setBackgroundResource(R.drawable.selector_btn_gray_bg);
		// The "清空" button goes to UserCallHiSubmitListener and "删除" below to
		// UserCallHiEditListener.
		clearButton.setOnClickListener(new UserCallHiSubmitListener(this));

		deleteButton = new TextView(activityContext);
		deleteButton.setText("删除");
		deleteButton.setTextColor(getResources().getColor(
				nightMode ? R.color.main_dialog_btn_text_color_night : R.color.white));
		deleteButton.setPadding(hPad, vPad, hPad, vPad);
		deleteButton.setBackgroundResource(R.drawable.selector_btn_gray_bg);
		deleteButton.setOnClickListener(new UserCallHiEditListener(this));

		RelativeLayout rootContainer = (RelativeLayout) inflater.inflate(R.layout.btn_more, null);
		actionsLayout = (LinearLayout) rootContainer.findViewById(R.id.layout_right);
		// Anything the btn_more layout puts in this row is removed so only the two buttons remain,
		// aligned right.
		actionsLayout.removeAllViews();
		actionsLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		btnParams.setMargins(vPad, 0, vPad, 0);
		actionsLayout.addView(clearButton, btnParams);
		actionsLayout.addView(deleteButton, btnParams);

		titleView = (TextView) rootContainer.findViewById(R.id.toolbar_mytitle);
		titleView.setText("我的传呼");
		// The custom row fills the toolbar, so titleView carries the visible title.
		toolbar.addView(rootContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// INVISIBLE rather than GONE, so it still takes up space and "删除" does not shift.
		clearButton.setVisibility(View.INVISIBLE);
		initTabs();
		applyTheme();
	}
	
	protected void refreshCurrentList() {
		// The null check covers a selected index that has no fragment; both slots are filled in
		// initTabs.
		if (callFragments[tabBar.getSelectedIndex()] != null) {
			callFragments[tabBar.getSelectedIndex()].refreshList();
		}
	}

	@Override
	protected void onResume() {
		if (nightMode != SettingsPrefs.isNightMode(this)) {
			nightMode = !nightMode;
			applyTheme();
		}
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu arg0) {		
		// Returns true without adding items, so no options menu entries appear.
		return true;
	}
	
	private void applyTheme() {
		// Looked up again because setupToolbar needs it; it is the same view set in onCreate.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setupToolbar(toolbar, "我的传呼", true);
		titleView.setTextColor(MopUtils.getColorByTheme(activityContext, nightMode, R.color.color_six3, R.color.color_six9));
		findViewById(R.id.layout_title_line).setBackgroundColor(
				MopUtils.getColorByTheme(activityContext, nightMode, R.color.title_bottom_line_color_day,
						R.color.title_bottom_line_color_night));
		findViewById(R.id.mainTitlePager).setBackgroundColor(
				MopUtils.getColorByTheme(this, nightMode, R.color.bg_main_color_day, R.color.bg_main_color_night));
		tabBar.refresh();
	}

	private void initTabs() {
		fragments = new ArrayList<Fragment>();
		callFragments[0] = new UserCallListFragement();
		Bundle fBundle = new Bundle();
		// follow=true gives the friends list, matching tab title "好友"; false below gives
		// strangers.
		fBundle.putBoolean("follow", true);
		callFragments[0].setArguments(fBundle);
		fragments.add(callFragments[0]);
		callFragments[1] = new UserCallListFragement();
		Bundle sBundle = new Bundle();
		sBundle.putBoolean("follow", false);
		callFragments[1].setArguments(sBundle);
		fragments.add(callFragments[1]);

		tabBar = new TabBar(activityContext, tabTitles, MopUtils.getScreenWidth(activityContext));
		pagerAdapter = new UserCallHiPagerAdapter(this, getSupportFragmentManager());
		rootLayout.addView(tabBar, 2);
		viewPager.setAdapter(pagerAdapter);
		tabBar.setOnTabSelectedListener(new UserCallHiTabListener(this));
		viewPager.setOnPageChangeListener(new UserCallHiPageListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void finish() {
		// Set on every exit, back included, so the caller always gets RESULT_OK.
		setResult(RESULT_OK);
		super.finish();
	}
}
