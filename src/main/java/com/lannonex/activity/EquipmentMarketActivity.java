/*
 * Market screen built the same way as the equipment list: the same layout, a toolbar titled
 * "装备市场", and an EquipmentMarketFragement placed in the content container. The title frame gets
 * its day or night color from the setting when the activity is created. There is no menu and no
 * reload on resume.
 */
package com.lannonex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.lannonex.fragments.EquipmentMarketFragement;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

/**
 * 装备商店界面
 * 
 */

public class EquipmentMarketActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equpment_list);
		boolean nightMode = SettingsPrefs.isNightMode(this);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setupToolbar(toolbar, "装备市场", true);

		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		Fragment mFragment = new EquipmentMarketFragement();
		mFragmentTransaction.replace(R.id.equpment_fragment_content, mFragment);
		mFragmentTransaction.commit();
		findViewById(R.id.mainTitleFrame).setBackgroundColor(MopUtils.getColorByTheme(this, nightMode, R.color.bg_main_color_day, R.color.bg_main_color_night));
	}
}
