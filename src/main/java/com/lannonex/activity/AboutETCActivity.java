/*
 * Shows one of several static info pages inside a shared container, tinted for day or night.
 * onCreate reads the "title" and "layoutId" extras and puts the inflated page in place of the
 * container's third child. It then lets the base class build the toolbar; initViews fills in the
 * version label only on the "关于" page.
 */
package com.lannonex.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonex.config.ApiConstants;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

public class AboutETCActivity extends BaseFragmentActivity {
	private LinearLayout contentLayout;
	private boolean nightMode;
	private LinearLayout titleFrame;
	private String title = "";
	private int layoutId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_equpment_list, null);
		setContentView(contentLayout);
		title = getIntent().getStringExtra("title");
		// With no "layoutId" extra the navigation layout is used, so the check below skips
		// inflation only when a caller passes 0.
		layoutId = getIntent().getIntExtra("layoutId",
				R.layout.acitivty_navigation);
		nightMode = SettingsPrefs.isNightMode(this);
		// activity_equpment_list must have a child at index 2 or this throws; the page added below
		// then goes at the end.
		contentLayout.removeViewAt(2);
		if(layoutId != 0){
			View view = LayoutInflater.from(this).inflate(layoutId, null);
			view.setBackgroundColor(MopUtils.getColorByTheme(this, nightMode, R.color.bg_main_color_day, R.color.bg_main_color_night));
			// Every page except "关于" must contain tv_comm_question, because the lookup result is
			// used without a null check.
			if(!"关于".equals(title)){
				TextView tv = (TextView) view
						.findViewById(R.id.tv_comm_question);
				tv.setText(Html.fromHtml(getResources().getString(
						R.string.comm_question)));
				// context was set by BaseFragmentActivity.onCreate above; the padding works out to
				// 3dp at the sides, 5dp on top and 10dp at the bottom.
				int dpToPx = MopUtils.dpToPx(context, 3.0F);
				int verticalPadding = MopUtils.dpToPx(context, 5.0F);
				tv.setPadding(dpToPx, verticalPadding, dpToPx, verticalPadding * 2);
			}
			contentLayout.addView(view,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
		}
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setupToolbar(toolbar, title, true);
		titleFrame = (LinearLayout) findViewById(R.id.mainTitleFrame);
		applyBackground();
		this.initViews();
	}
	
	/**
	 * 关于
	 */
	private void initViews() {
		// Only the "关于" layout needs an about_version view.
		if("关于".equals(title)){
			TextView versionV = (TextView) findViewById(R.id.about_version);
			versionV.setText("版本V"+ApiConstants.nickName);
		}
	}
	
	private void applyBackground() {
		titleFrame.setBackgroundColor(MopUtils.getColorByTheme(this, nightMode, R.color.bg_main_color_day, R.color.bg_main_color_night));
	}
}
