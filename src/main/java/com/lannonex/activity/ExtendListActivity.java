/*
 * Shows a swipeable pager with one page per promotional item passed in the launching intent, while
 * a background thread loads four cached topic lists from the local database for the next screen.
 * Page setup and timed navigation all run through mHandler. Message 1 copies the passed items into
 * extendData and rebuilds the pager. Message 2 opens the topic list. Message 3 polls every second
 * until the start guide is dismissed, then schedules message 2 five seconds later. goTopicList is
 * the only exit, reached from the close button, from message 2, and from onActivityResult once
 * every item was clicked today.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lannonex.arraylistfragment.MopArrayListFragment;
import com.lannonex.database.MopDataBaseServer;
import com.lannonex.manager.Session;
import com.lannonex.model.TopicListItem;
import com.lannonex.utils.MopUtils;
import com.lannonex.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.Calendar;

public class ExtendListActivity extends FragmentActivity {

    private static String TAG = "ExtendListActivity";
    /** 广告list，通过跳转页面传递 */
    private ArrayList<TopicListItem> tempextendData = new ArrayList<TopicListItem>();
    /** 有广告的list，翻页用的 */
    private ArrayList<TopicListItem> extendData = new ArrayList<TopicListItem>();
    
	/**
	 * Filled by runnable from getTopicListCache keys -1, 0, 1 and 2 in that order; they stay empty
	 * until that thread finishes, and goTopicList sends whatever they hold at that moment.
	 */
	private ArrayList<TopicListItem> picData = new ArrayList<TopicListItem>();
	private ArrayList<TopicListItem> listData = new ArrayList<TopicListItem>();
	private ArrayList<TopicListItem> dazahuiData = new ArrayList<TopicListItem>();
	private ArrayList<TopicListItem> tietieData = new ArrayList<TopicListItem>();
    
    private Button btn_close;
    private ViewPager mPager;
    private MyAdapter mAdapter;
    private LinePageIndicator mIndicator;
    private int apptheme;
    /**
     * When true, the screen leaves by itself after a delay; when false, only the close button or
     * onActivityResult leaves it.
     */
    private boolean redirectGo = false;
	private Calendar cal = Calendar.getInstance();//当前日期时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apptheme = ((Session)getApplicationContext()).getApptheme();
        // The theme must be set before setContentView so inflated views use it; the same id later
        // picks the indicator colours.
        setTheme(apptheme);
        setContentView(R.layout.activity_extendlist);
        
        tempextendData = getIntent().getParcelableArrayListExtra("extendData");
        redirectGo = getIntent().getExtras().getBoolean("redirectGo");
        
        initViews();
        initListeners();
        new Thread(runnable).start();
        // Posted rather than called, so the pager is built from the UI thread's queue after
        // onCreate returns, possibly while the database thread is still running.
        mHandler.sendEmptyMessage(1);
    }

    private void initViews() {
    	
        mPager = (ViewPager) findViewById(R.id.vp_extendlist_list);
        mIndicator = (LinePageIndicator) findViewById(R.id.fi_extendlist_picIndicator);
        btn_close = (Button) findViewById(R.id.btn_extendlist_close);
        
        float density = getResources().getDisplayMetrics().density;
        
        if (apptheme == R.style.Theme_App_Day) {
        	mIndicator.setSelectedColor(0xffec4c3c);
           mIndicator.setUnselectedColor(0xffffffff);
		} else {
			mIndicator.setSelectedColor(0xffe74c3c);
			mIndicator.setUnselectedColor(0xffb9b9b9);
		}
        mIndicator.setStrokeWidth(4 * density);
		mIndicator.setLineWidth(18 * density);
    }

    private void initListeners() {
        btn_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                //直接进入帖子列表页
				goTopicList();
			}
		});
    }
    
    Handler mHandler = new Handler(){
    	
    	@Override
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
			case 1:
				
				// Cleared first so a repeated message 1 from onActivityResult replaces the pages
				// instead of appending duplicates.
				extendData.clear();
	    		extendData.addAll(tempextendData);
	    		
                if (mAdapter == null) {
                	mAdapter = new MyAdapter(getSupportFragmentManager());
                	mPager.setAdapter(mAdapter);
				}else {
					// Because getItemPosition returns POSITION_NONE, this rebuilds every page and
					// drops pages for removed items.
					mAdapter.notifyDataSetChanged();
				}
                mIndicator.setViewPager(mPager);
				
				// While the start guide flag is still set, message 3 polls each second for
				// GuideActivity to clear it, so the 5-second countdown starts only after the guide
				// is dismissed.
				if (SpUtils.getGuide(ExtendListActivity.this, R.drawable.guide_start)) {
	    	        MopUtils.showGuide(ExtendListActivity.this, R.drawable.guide_start);
	    	        if (redirectGo) {
	    	        	mHandler.sendEmptyMessageDelayed(3, 1000);
	    	        }
				}else {
					if (redirectGo) {
						mHandler.sendEmptyMessageDelayed(2, 5000);
					}
				}
				break;
				
				//直接进入帖子列表页
			case 2:
				goTopicList();
				break;
				
				//滞后判断引导页
			case 3:
				// Re-posts itself every second until the flag clears; goTopicList removes any
				// pending 3, which ends the loop on exit.
				if (!SpUtils.getGuide(ExtendListActivity.this, R.drawable.guide_start)) {
					mHandler.sendEmptyMessageDelayed(2, 5000);
				}else {
					mHandler.sendEmptyMessageDelayed(3, 1000);
				}
				break;
			default:
				break;
			}
    	}
    };
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (tempextendData == null || tempextendData.size() == 0) {
			return;
		}
		//尝试删除广告list里点击过的广告，避免重复添加
		for (int i=0; i<tempextendData.size(); i++) {
			cal = Calendar.getInstance();
			// The key is the url up to, not including, its last '&': "p?id=7&t=3" gives "p?id=7",
			// so items differing only in the last parameter share one click record.
			String timekey = tempextendData.get(i).url.substring(0,tempextendData.get(i).url.lastIndexOf("&"));
        	// The stored value is compared with year, zero-based month and day joined with no
        	// separators, so an item counts as clicked only on the same calendar day.
        	if (SpUtils.getClickADTime(ExtendListActivity.this,timekey)
        			.equals(cal.get(Calendar.YEAR)+""+cal.get(Calendar.MONTH)+""+cal.get(Calendar.DAY_OF_MONTH))) {//比较点击广告的时间是否为当天
        		tempextendData.remove(i);
        		// Stepping back after remove makes the loop recheck index i, which now holds the
        		// next item.
        		i--;
        	}
		}
		if (tempextendData.size() != 0) {
			// Rebuilds the pager from the filtered list; when redirectGo is set, message 1 also
			// schedules the timed redirect again.
			mHandler.sendEmptyMessage(1);
		}else {//遍历完后没有广告可显示进入页面
			//直接进入帖子列表页
			goTopicList();
		}
	}
	
    Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
	    	// Runs on its own thread so database reads stay off the UI thread; each field is
	    	// replaced by a new list rather than filled in place.
	    	MopDataBaseServer cacheSqlServer = MopDataBaseServer.Instance();
	    	picData = cacheSqlServer.getTopicListCache(-1);
	    	listData = cacheSqlServer.getTopicListCache(0);
	    	dazahuiData = cacheSqlServer.getTopicListCache(1);
	    	tietieData = cacheSqlServer.getTopicListCache(2);
		}
	};
	
	
    @Override
	public void finish() {
		super.finish();
        // Set after super.finish so this activity's exit uses these fade and slide animations.
        overridePendingTransition(R.anim.alpha_appear, R.anim.slide_bottom_to_top);
	}

	public class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super returns the fragment the FragmentManager already holds for this position or a
			// new one from getItem; setting the item here, not in getItem, keeps reused fragments
			// in step with extendData.
			MopArrayListFragment.ExtendArrayListFragment f = (MopArrayListFragment.ExtendArrayListFragment)super.instantiateItem(container, position);
			f.setExtendItemMsg(extendData.get(position),position, apptheme);
			return f;
		}
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return extendData.size();
		}

		@Override
		public Fragment getItem(int position) {
			MopArrayListFragment.ExtendArrayListFragment fragment = new MopArrayListFragment.ExtendArrayListFragment();
			return fragment;
		}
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
	 * 直接进入帖子列表页
	 */
	public void goTopicList() {
        // Pending redirect and poll messages are dropped so a later timer cannot start a second
        // topic list after the close button was used.
        mHandler.removeMessages(2);
        mHandler.removeMessages(3);
        Intent i = new Intent(ExtendListActivity.this, TopicListActivity.class);
        i.putParcelableArrayListExtra("picture", picData);
        i.putParcelableArrayListExtra("list", listData);
        i.putParcelableArrayListExtra("dazahui", dazahuiData);
        i.putParcelableArrayListExtra("tietie", tietieData);
        startActivity(i);
        finish();
	}
}
