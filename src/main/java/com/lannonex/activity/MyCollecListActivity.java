/*
 * Shows the saved-posts list by placing a collection-list fragment in the content container, and
 * adds a custom toolbar view holding a title and a delete button whose listener toggles edit mode.
 * Colors follow the night-mode setting: applied in onCreate, then re-applied in onResume when the
 * setting has changed.
 */
package com.lannonex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lannonex.fragments.CollectionListFragement;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

public class MyCollecListActivity extends BaseFragmentActivity {
	private boolean nightMode;
	boolean isEditing;
	TextView deleteButton;
	private TextView titleText;

	CollectionListFragement collectionFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equpment_list);

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		collectionFragment = new CollectionListFragement();
		transaction.replace(R.id.equpment_fragment_content, collectionFragment);
		transaction.commit();
		

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		View view = LayoutInflater.from(this).inflate(R.layout.btn_more, null);
		titleText = (TextView) view.findViewById(R.id.toolbar_mytitle);

		titleText.setText("我的收藏帖");
		// The view is a Button in the inflated layout but is held in a TextView field, which
		// covers every call made on it here.
		deleteButton = (Button) view.findViewById(R.id.btn_ok);

		deleteButton.setText("删除");
		toolbar.addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		int paddingTB = MopUtils.dpToPx(this, 4.0F);
		int paddingLR = MopUtils.dpToPx(this, 8.0F);
		deleteButton.setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
		deleteButton.setBackgroundResource(R.drawable.selector_btn_gray_bg);
		deleteButton
				.setOnClickListener(new CollectEditToggleListener(this));
		
		nightMode = SettingsPrefs.isNightMode(this);
		initState();
		// applyTheme uses titleText and deleteButton, so it must run after both are found in the
		// toolbar view.
		applyTheme();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the options menu has no entries of its own.
		return true;
	}

	private void applyTheme() {
		setupToolbar(toolbar, "我的收藏帖", true);

		titleText.setTextColor(MopUtils.getColorByTheme(context, nightMode,
				R.color.color_six3, R.color.color_six9));
		deleteButton.setTextColor(MopUtils.getColorByTheme(this, nightMode,
				R.color.white, R.color.green_btn_text_color_night));
		// This call replaces the color set just above, so the delete text ends up white by day and
		// the night dialog-button color at night.
		deleteButton.setTextColor(getResources().getColor(
				nightMode ? R.color.main_dialog_btn_text_color_night
						: R.color.white));

		findViewById(R.id.mainTitleFrame).setBackgroundColor(
				MopUtils.getColorByTheme(this, nightMode,
						R.color.bg_main_color_day, R.color.bg_main_color_night));
	}

	@Override
	protected void onResume() {
		boolean nightTheme = SettingsPrefs.isNightMode(this);
		// The theme is re-applied only when the stored setting differs from the cached flag.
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

	private void initState() {
	}
}
