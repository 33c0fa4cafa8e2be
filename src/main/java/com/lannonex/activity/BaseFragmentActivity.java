/*
 * Base class for the app's screens. It picks the day or night theme before the activity is created
 * and reports page start and end to MobclickAgent. It repaints the toolbar, the title line and the
 * window alpha when night mode has changed between resumes. setupToolbar records the mode in
 * nightMode2 and paints once. onResume compares that record with the preference and calls
 * initViews only on a change. The home button finishes the screen.
 */
package com.lannonex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.umeng.analytics.MobclickAgent;

public class BaseFragmentActivity extends AppCompatActivity {
	
	/**
	 * 全局上下文
	 */
	public Context context;
	/**
	 * Evaluated per instance, so each subclass reports under its own simple class name.
	 */
	public String tagName = getClass().getSimpleName();
	public Toolbar toolbar;
	/**
	 * 标题下面的分割线
	 */
	public View titleLine;
	private Toolbar titleToolbar;
	private boolean nightMode2;

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		boolean nightMode = SettingsPrefs.isNightMode(this);
		// setTheme must come before super.onCreate for the theme to reach the window and the views
		// inflated later.
		if (nightMode) {
			setTheme(R.style.Theme_App_Night);
		} else {
			setTheme(R.style.Theme_App_Day);
		}

		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onPause() {
        MobclickAgent.onPageEnd(tagName);
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onPageStart(tagName);
		super.onResume();
		MobclickAgent.onResume(this);
		// nightMode2 stays false until setupToolbar runs; initViews checks for null, so a screen
		// without a toolbar or title line only gets its window alpha updated.
		if (nightMode2 != SettingsPrefs.isNightMode(this)) {
			nightMode2 = SettingsPrefs.isNightMode(this);
			this.initViews();
		}
	}
	
	public void setupToolbar(Toolbar toolbar, String title, boolean showLogo) {
		// This call must follow setContentView, since the title line is looked up in the current
		// content view.
		this.nightMode2 = SettingsPrefs.isNightMode(this);
		titleToolbar = toolbar;
		toolbar.setTitle(title);
		toolbar.setTitleTextAppearance(context, R.style.TitleTextAppearance);
		if (showLogo)
			toolbar.setLogo(nightMode2 ? R.drawable.logo_night : R.drawable.logo);
		toolbar.showOverflowMenu();
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		titleLine = findViewById(R.id.layout_title_line);
		initViews();
	}
	
	private void initViews() {
		if(titleToolbar!=null){
			titleToolbar.setBackgroundColor(getResources().getColor(nightMode2?R.color.bg_title_night:R.color.bg_title_day));
			titleToolbar.setTitleTextColor(MopUtils.getColorByTheme(context, nightMode2, R.color.color_six3, R.color.color_six9));
		}
		
		if(titleLine!=null){
		// findViewById also matches the view itself, so this resolves to titleLine when its id is
		// layout_title_line.
		titleLine
				.findViewById(R.id.layout_title_line)
				.setBackgroundColor(
						MopUtils.getColorByTheme(context, nightMode2,
								R.color.title_bottom_line_color_day,
								R.color.title_bottom_line_color_night));
		}
		applyWindowAlpha();
	}
	public void applyWindowAlpha() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Reads the preference directly rather than nightMode2: 0.9 at night, fully opaque by day.
        lp.alpha = SettingsPrefs.isNightMode(this) ? 0.9f : 1f;
        getWindow().setAttributes(lp);
	}
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        getMenuInflater().inflate(R.menu.default_empty, menu);
	        return true;
	    }
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch(item.getItemId()){
	        case android.R.id.home:
	        	finish();
	        	break;
	        }
	    	return super.onOptionsItemSelected(item);
	    }
}
