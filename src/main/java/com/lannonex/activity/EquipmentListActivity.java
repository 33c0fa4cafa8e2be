/*
 * Hosts the user's equipment list as a fragment under a toolbar titled "我的装备". A menu item labeled
 * as the equipment market is handled by EquipmentListMenuListener. The title frame gets its day or
 * night color once, at creation. The static needReload flag, shared by every instance, makes
 * onResume put a new list fragment in the container, so the list is rebuilt after the user comes
 * back.
 */
package com.lannonex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.lannonex.fragments.EquipmentListFragement;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

/**
 * 我的装备列表界面
 * 
 */
public class EquipmentListActivity extends BaseFragmentActivity {

	/**
	 * Static and public, so any code can request a rebuild; this class only reads it and never
	 * resets it.
	 */
	public static boolean needReload = false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_equpment_list);
		
		boolean nightMode = SettingsPrefs.isNightMode(this);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setupToolbar(toolbar, "我的装备", true);
		toolbar.setOnMenuItemClickListener(new EquipmentListMenuListener(this));

		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		Fragment mFragment = new EquipmentListFragement();
		mFragmentTransaction.replace(R.id.equpment_fragment_content, mFragment);
		mFragmentTransaction.commit();
		findViewById(R.id.mainTitleFrame).setBackgroundColor(MopUtils.getColorByTheme(this, nightMode, R.color.bg_main_color_day, R.color.bg_main_color_night));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.btn_more, menu);
		// Depends on R.menu.btn_more having at least one item, since it changes the first item's
		// title and icon.
		menu.getItem(0).setTitle("装备市场");
		menu.getItem(0).setIcon(R.drawable.selector_title_car);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume after creation this can replace the fragment that onCreate just
		// committed.
		if (needReload) {
			FragmentManager mFragmentManager = getSupportFragmentManager();
			FragmentTransaction mFragmentTransaction = mFragmentManager
					.beginTransaction();
			Fragment mFragment = new EquipmentListFragement();
			mFragmentTransaction.replace(R.id.equpment_fragment_content,
					mFragment);
			mFragmentTransaction.commit();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
