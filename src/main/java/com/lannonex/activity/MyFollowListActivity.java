/*
 * Shows either the followed-people list or the interesting-people list, chosen from the "isFollow"
 * extra before the matching fragment is placed in the content container. Only the followed list
 * gets an add-person menu item with its own click listener. The toolbar's built-in title is left
 * empty, and a separate title view shows the heading, which setFollowCount can rewrite with a
 * count.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lannonex.fragments.FollowListFragement;
import com.lannonex.fragments.InteresTatListFragement;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.SpanUtils;

public class MyFollowListActivity extends BaseFragmentActivity {
	public static boolean needRefresh;

	private boolean nightMode;
	private String title = "我关注的人";
	private TextView titleText;
	private boolean isFollowList = true;
	/**
	 * Compared against in onActivityResult.
	 */
	protected int followRequestCode = 291;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		nightMode = SettingsPrefs.isNightMode(this);
		setContentView(R.layout.activity_equpment_list);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		titleText = (TextView) findViewById(R.id.toolbar_title);
		titleText.setVisibility(View.VISIBLE);

		// Must run before the fragment choice and before applyTheme, since both depend on
		// isFollowList and title.
		readArguments();
		// *************此处为加载Fragment*******************
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		if (isFollowList)
			transaction.replace(R.id.equpment_fragment_content,
					new FollowListFragement());
		else
			transaction.replace(R.id.equpment_fragment_content,
					new InteresTatListFragement());
		transaction.commit();
		applyTheme();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (isFollowList) {
			getMenuInflater().inflate(R.menu.btn_more, menu);
			final MenuItem item = menu.findItem(R.id.action_btn);
			item.setIcon(R.drawable.selector_title_addperson_day);
			item.setTitle("添加");
			toolbar.setOnMenuItemClickListener(new FollowListMenuListener(
					this));
		}
		return true;
	}

	private void applyTheme() {
		setupToolbar(toolbar, "", true);
		// Applied before the color, so a color defined by the style cannot override the themed
		// color set next.
		titleText.setTextAppearance(context, R.style.TitleTextAppearance);
		titleText.setTextColor(MopUtils.getColorByTheme(context, nightMode,
				R.color.color_six3, R.color.color_six9));
		titleText.setText(title);
		findViewById(R.id.mainTitleFrame).setBackgroundColor(
				MopUtils.getColorByTheme(this, nightMode,
						R.color.bg_main_color_day, R.color.bg_main_color_night));
	}

	private void readArguments() {
		if (getIntent().getExtras() != null)
			isFollowList = getIntent().getExtras().getBoolean("isFollow", true);
		title = isFollowList ? "我关注的人" : "有趣的人";
	}

	/**
	 * Always writes the followed-people label. The label before the count has five characters, so
	 * the start index 5 falls on the opening parenthesis: for a count of 12 the text is 我关注的人(12)
	 * and index 5 is where "(12)" begins.
	 */
	public void setFollowCount(int mCount) {
		SpanUtils.setColorFrom(
				titleText,
				"我关注的人(" + mCount + ")",
				5,
				MopUtils.getColorByTheme(this, nightMode,
						R.color.list_comment_count_color_day,
						R.color.list_comment_count_color_night));
	}

	@Override
	protected void onResume() {
		boolean nightTheme = SettingsPrefs.isNightMode(this);
		// Flips the cached flag and re-applies colors only when the stored night-mode setting has
		// changed since the last check.
		if (nightMode != nightTheme) {
			nightMode = !nightMode;
			applyTheme();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == followRequestCode) {
		}
	}
}
