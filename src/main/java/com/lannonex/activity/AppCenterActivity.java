/*
 * Hosts the app center: a three-page MopViewPager filled with AppCenterFragment pages, under a
 * title bar themed from Session. The right title-bar button acts only on the current page. It
 * finds that page's pull-to-refresh list and its two search views by tag, so each page fragment
 * must tag its views with its vpTAGStrings name plus the suffixes used there. The left button
 * finishes the activity, and onResume and onPause report to Umeng analytics.
 */
package com.lannonex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannonex.arraylistfragment.AppCenterFragment;
import com.lannonex.manager.Session;
import com.lannonex.widget.MopViewPager;
import com.lannonex.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

public class AppCenterActivity extends FragmentActivity {
	private String TAG="AppCenterActivity";
	private TitleBar titleBar;
	private int apptheme;
	private MopViewPager appViewPager;
	/**
	 * Indexed by appViewPager.getCurrentItem(), so its length must stay equal to getCount() (3); a
	 * fourth page would index past the array.
	 */
	private String[] vpTAGStrings = new String[] {"NewAppFragment","AppTypeFragment","ReccomendFragment"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apptheme = ((Session) getApplicationContext()).getApptheme(); 
		setTheme(apptheme);
		setContentView(R.layout.activity_appcenter);
		initViews();
		initListeners();
	}
	
	private void initViews(){
		titleBar = (TitleBar) findViewById(R.id.tb_appcenter_titlebar);
		if (apptheme == R.style.Theme_App_Day) {
			titleBar.initTitleBar(R.color.logintitlebarbg,R.drawable.selector_btn_home,"最新推荐", 0xFFE30101,R.drawable.selector_btn_searchtop);
		} else {
			titleBar.initTitleBar(R.color.logintitlebarbg_night,R.drawable.selector_btn_home_night,"最新推荐", 0xFFB6BABF,R.drawable.selector_btn_searchtop_night);
		}
		
		appViewPager = (MopViewPager) findViewById(R.id.vp_appcenter);
		appViewPager.setAdapter(new AppViewPagerAdapter(getSupportFragmentManager()));
	}
	
	private void initListeners() {
		titleBar.setOnTitlebarClickListener(new TitleBar.OnTitlebarClickListener() {
			
			@Override
			public void onRightButtonClick() {
				// Views of the current page are found by tags derived from the page name
				PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) appViewPager
						.findViewWithTag(vpTAGStrings[appViewPager.getCurrentItem()]);
				View pullsearchView = appViewPager.findViewWithTag(vpTAGStrings[appViewPager.getCurrentItem()]
						+ "pullsearchView");
				View shwosearchView = appViewPager.findViewWithTag(vpTAGStrings[appViewPager.getCurrentItem()]
						+ "shwosearchView");
				// Three outcomes. If the list is refreshing and the search view is shown, the
				// refresh ends and the pull search view appears. If it is refreshing without it,
				// the list scrolls to the top. If it is idle, a refresh starts. For example, a tap
				// on an idle page 0 calls setRefreshing on the list tagged "NewAppFragment".
				if (pullToRefreshListView.isRefreshing()) {
					if (shwosearchView.isShown()) {
						pullToRefreshListView.onRefreshComplete();
						pullsearchView.setVisibility(View.VISIBLE);
					} else {
						pullToRefreshListView.getRefreshableView().setSelection(0);
					}
				} else {
					pullToRefreshListView.setRefreshing();
				}
			}
			
			@Override
			public void onLeftButtonClick() {
				finish();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Returning POSITION_NONE from getItemPosition makes the pager rebuild every page on
	 * notifyDataSetChanged instead of keeping the existing fragments.
	 */
	public class AppViewPagerAdapter extends FragmentStatePagerAdapter {
		
		public AppViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		/**
		 * The empty override skips the base class's removal, so fragments that leave the pager's
		 * offscreen window stay with the FragmentManager and their state is not saved.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
		
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		
		@Override
		public int getCount() {
			return 3;
		}
		
		@Override
		public Fragment getItem(int position) {
			// Pages follow vpTAGStrings: new apps, app types, recommended apps.
			if (position == 1) {
				return AppCenterFragment.AppTypeFragment.newInstance();
			} else if (position == 2) {
				return AppCenterFragment.ReccomendFragment.newInstance();
			}
			return AppCenterFragment.NewAppFragment.newInstance();	
		}
	
	}	
}
