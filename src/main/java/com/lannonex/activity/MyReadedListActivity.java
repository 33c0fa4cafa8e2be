/*
 * Hosts one list fragment in the shared container and colors the toolbar and title frame for the
 * current night-mode setting. onResume compares the stored flag with the setting and repaints only
 * when it changed, so a toggle made on another screen shows up on return.
 */
package com.lannonex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.lannonex.fragments.ReadedListFragement;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

public class MyReadedListActivity extends BaseFragmentActivity {
	private boolean isNightMode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equpment_list);
		isNightMode = SettingsPrefs.isNightMode(this);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			ReadedListFragement iTieziListFragment = new ReadedListFragement();
			transaction.replace(R.id.equpment_fragment_content, iTieziListFragment);
			transaction.commit();

			toolbar = (Toolbar) findViewById(R.id.toolbar);
			// Needs toolbar looked up first.
			applyTheme();
	}
	@Override
	protected void onResume() {
		if (isNightMode != SettingsPrefs.isNightMode(this)) {
			// Flipping the flag equals reading the setting, since the two were just found to
			// differ.
			isNightMode = !isNightMode;
			applyTheme();
		}
		super.onResume();
	}
	private void applyTheme() {
		setupToolbar(toolbar,"阅读记录",true);
		findViewById(R.id.mainTitleFrame).setBackgroundColor(
				MopUtils.getColorByTheme(this, isNightMode, R.color.bg_main_color_day, R.color.bg_main_color_night));

	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
}
