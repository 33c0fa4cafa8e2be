/*
 * Shows one settings fragment picked by the layoutId intent extra: phone binding or password
 * change. A missing extra (0) shows a toast and finishes. switchFragment puts the first fragment
 * on screen without a back-stack entry and stacks each later one. onKeyDown finishes the activity
 * on back when the stack is empty, while back with entries left pops them through the default
 * handling.
 */
package com.lannonex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lannonex.fragments.BindePhoneFragement;
import com.lannonex.fragments.ChangePassFragement;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.MopUtils;
import com.lannonex.util.ToastHelper;

public class OtherETCActivity extends BaseFragmentActivity {

	private FragmentTransaction transaction;
	private LinearLayout rootLayout;
	private LinearLayout titleFrame;
	private int layoutId;
	private boolean isNightMode;

	// 第一个 Fragment 不加入返回栈，之后的才加入
	boolean isFirstFragment = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		transaction = getSupportFragmentManager().beginTransaction();
		rootLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_etc_layout, null);
		setContentView(rootLayout);
		layoutId = getIntent().getIntExtra("layoutId", 0);
		// finish() does not end onCreate, so the title frame below is still looked up and themed
		// on this path.
		if (layoutId == 0) {
			ToastHelper.showToast(context, "操作失败.");
			finish();
		}else {
			showFragment();
		}
		

		isNightMode = SettingsPrefs.isNightMode(this);
		titleFrame = (LinearLayout) findViewById(R.id.mainTitleFrame);
		applyTheme();
	}

	private void showFragment() {
		Fragment fragment = null;
		// Cases match layout resource ids; any other non-zero id leaves the container empty.
		switch (layoutId) {
		case R.layout.fragment_binde_phone:
			fragment = new BindePhoneFragement();
			break;
		case R.layout.fragment_change_pass:
			fragment = new ChangePassFragement();
			break;
		default:
			break;
		}
		if (fragment != null) {
			switchFragment(fragment);
		}
	}

	private void applyTheme() {
		titleFrame.setBackgroundColor(
				MopUtils.getColorByTheme(this, isNightMode, R.color.bg_main_color_day, R.color.bg_main_color_night));
	}

	public void switchFragment(Fragment fragment) {
		// A fresh transaction per switch, since a committed transaction cannot be reused.
		transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.etc_fragment_content, fragment);
		if (isFirstFragment) {
			transaction.disallowAddToBackStack();
			isFirstFragment = false;
		} else {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press counts; key repeats from holding the button are ignored here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			int count = getSupportFragmentManager().getBackStackEntryCount();
			if (count < 1) {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
