/*
 * Shows either the system-message list or the reply list, picked once from the "tab" extra, inside
 * a pager with touch disabled and a tab bar shrunk to zero height. The system-message page gets a
 * toolbar area holding a clear button that is kept invisible and a delete button whose listener
 * toggles edit mode. Clear requests go to the message-list fragment, which exists only for tab 0.
 * Theme colors are applied in onCreate and again in onResume whenever the stored night-mode
 * setting has changed.
 */
package com.lannonex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonex.fragments.MessageListFragement;
import com.lannonex.fragments.MessageReplyListFragement;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.views.MopViewPager;
import com.lannonex.views.TabBar;

import java.util.ArrayList;
import java.util.List;

public class MessReplyActivity extends BaseFragmentActivity {

	private String[] tabTitles = new String[] { "系统消息", "我的回复" };
	/**
	 * Read from the "tab" extra; it indexes tabTitles directly in onCreate and applyTheme, so it
	 * must be 0 or 1.
	 */
	private int tabIndex = 0;
	private Context context;

	List<Fragment> fragments;
	private FragmentPagerAdapter pagerAdapter;
	private TabBar tabBar;
	private MopViewPager viewPager;
	private LinearLayout rootLayout;
	private LayoutInflater inflater;

	MessageListFragement messageListFragment;

	private boolean nightMode;
	private LinearLayout rightLayout;
	protected boolean isEditing;
	public static boolean needRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		inflater = LayoutInflater.from(this);
		if (getIntent().getExtras() != null) {
			tabIndex = getIntent().getExtras().getInt("tab", 0);
		}

		nightMode = SettingsPrefs.isNightMode(this);
		rootLayout = (LinearLayout) inflater.inflate(
				R.layout.activity_ucenter_list, null);
		viewPager = (MopViewPager) rootLayout
				.findViewById(R.id.ucenter_viewpager);
		// Focus, click and enabled are all turned off so the single page cannot be swiped or
		// touched as a pager.
		viewPager.setFocusable(false);
		viewPager.setClickable(false);
		viewPager.setEnabled(false);
		setContentView(rootLayout);

		toolbar = (Toolbar) findViewById(R.id.toolbar);

		clearButton = new TextView(context);
		clearButton.setText("清空");
		clearButton.setTextColor(getResources().getColor(
				nightMode ? R.color.main_dialog_btn_text_color_night
						: R.color.white));
		// Both paddings are converted from dp to pixels; the vertical one is reused below as each
		// button's side margin.
		int paddingTB = MopUtils.dpToPx(this, 4.0F);
		int paddingLR = MopUtils.dpToPx(this, 8.0F);
		clearButton.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
		clearButton
				.setBackgroundResource(R.drawable.selector_btn_gray_bg);
		clearButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						clearMessages();
					}
				});

		deleteButton = new TextView(context);
		deleteButton.setText("删除");
		deleteButton.setTextColor(getResources().getColor(
				nightMode ? R.color.main_dialog_btn_text_color_night
						: R.color.white));
		deleteButton.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
		deleteButton
				.setBackgroundResource(R.drawable.selector_btn_gray_bg);
		deleteButton
				.setOnClickListener(new ReplyEditToggleListener(this));

		View view = LayoutInflater.from(context).inflate(R.layout.btn_more,
				null);
		rightLayout = (LinearLayout) view.findViewById(R.id.layout_right);
		// Drops whatever children the inflated layout brings, so only the clear and delete buttons
		// end up on the right.
		rightLayout.removeAllViews();

		((TextView) view.findViewById(R.id.toolbar_mytitle)).setText(tabTitles[tabIndex]);
		((TextView) view.findViewById(R.id.toolbar_mytitle)).setTextColor(MopUtils.
				getColorByTheme(context, nightMode, R.color.color_six3, R.color.color_six9));

		LinearLayout.LayoutParams layoutParamsWW = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParamsWW.setMargins(paddingTB, 0, paddingTB, 0);
		rightLayout.addView(clearButton, layoutParamsWW);
		rightLayout.addView(deleteButton, layoutParamsWW);
		toolbar.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// INVISIBLE rather than GONE keeps the clear button's space, so the delete button stays
		// where it is.
		clearButton.setVisibility(View.INVISIBLE);

		initTabs();
		// applyTheme reads tabBar, so initTabs has to run first.
		applyTheme();

		// Tab 0 is already the default, so only a non-zero index within tabTitles is selected on
		// the tab bar.
		if(tabIndex != 0 && tabIndex < tabTitles.length)
			tabBar.selectTab(tabIndex);
	}

	/**
	 * Does nothing on the reply list, because messageListFragment stays null for any tab other
	 * than 0.
	 */
	protected void clearMessages() {
		if (messageListFragment != null) {
			messageListFragment.onClearClick();
		}
	}

	@Override
	protected void onResume() {

		boolean nightTheme = SettingsPrefs.isNightMode(this);
		// Flipping the cached flag gives the stored value here, since the two differ; the theme is
		// re-applied only on a change.
		if (nightMode != nightTheme) {
			nightMode = !nightMode;
			applyTheme();
		}

		super.onResume();
	}

	private void applyTheme() {

		setupToolbar(toolbar, tabTitles[tabIndex], true);
		findViewById(R.id.layout_title_line)
				.setBackgroundColor(MopUtils.getColorByTheme(context, nightMode,
						R.color.title_bottom_line_color_day,
						R.color.title_bottom_line_color_night));
		findViewById(R.id.mainTitlePager).setBackgroundColor(
				MopUtils.getColorByTheme(this, nightMode,
						R.color.bg_main_color_day, R.color.bg_main_color_night));
		tabBar.refresh();
		// A height of zero hides the tab bar while it stays in the layout.
		tabBar.getLayoutParams().height = 0;
	}

	private void initTabs() {
		fragments = new ArrayList<Fragment>();
		// Only the fragment for the chosen tab is created, and the right-hand buttons are shown
		// only for the system-message list.
		if (tabIndex == 0) {
			messageListFragment = new MessageListFragement();
			fragments.add(messageListFragment);
			rightLayout.setVisibility(View.VISIBLE);
			isEditing = false;
		} else {
			fragments.add(new MessageReplyListFragement());
			rightLayout.setVisibility(View.GONE);
		}

		tabBar =new TabBar(context, tabTitles, MopUtils.getScreenWidth(context));
		pagerAdapter = new MessReplyPagerAdapter(this,
				getSupportFragmentManager());
		rootLayout.addView(tabBar, 2);
		viewPager.setAdapter(pagerAdapter);
	}

	// for systemMessageEditMode management
	TextView clearButton;
	TextView deleteButton;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void finish() {
		 // The caller always receives RESULT_OK, whatever happened on this screen.
		 setResult(RESULT_OK);
		super.finish();
	};
}
