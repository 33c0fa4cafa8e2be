/*
 * Shows one store app's details. onCreate picks a day or night layout and image placeholders from
 * the Session theme, builds the views, reads the app id, stat string and search flag from the
 * Intent, then starts GetAppDetailThread. That thread fetches an AppListItem through NetFactory
 * off the main thread and posts a result code to handler. On success, handler fills the info
 * panel, loads the icon and screenshots, and sets up the download button from the installed
 * package's version. onResume repeats the button check so that it reflects installs made while the
 * screen was away. Download opens WebViewActivity with a built URL.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lannonex.arraylistfragment.MopArrayListFragment;
import com.lannonex.data.Commons;
import com.lannonex.manager.Session;
import com.lannonex.model.AppListItem;
import com.lannonex.net.NetFactory;
import com.lannonex.widget.TitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class AppDetailActivity extends FragmentActivity {
	private String TAG=AppDetailActivity.class.getSimpleName();
	private TitleBar titleBar;
	private LinearLayout appinfo;
	private RatingBar app_rate;
	private ImageView iv_appicon;
	private TextView tv_appName,tv_appDiscribe,tv_appSize,tv_appType,tv_appVersion,
					 tv_DownloadTimes,tv_updateTime;
	private Button bt_download;
	private String app_id;
	private String appStat;
	/**
	 * Written by the worker thread and read on the main thread after message 3 arrives; it stays
	 * null until then, which is why onResume checks it.
	 */
	private AppListItem appItem;
	private PackageInfo packageInfo;
	private int apptheme;
	private boolean is_search;
	private ViewPager screenPicViewPager;
	private CirclePageIndicator screenPicIndicator;
	private ScreenPicAdapter screenPicAdapter;
	private DisplayImageOptions options;
	/**
	 * Only records each URI whose bitmap loaded; the image loader still does the display itself.
	 */
	private ImageLoadingListener mDownloader = new AnimateFirstDisplayListener();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apptheme = ((Session) getApplicationContext()).getApptheme();
		// This screen never calls setTheme; the night look comes from a separate layout and night
		// placeholder drawables.
		if (apptheme == R.style.Theme_App_Day) {
			setContentView(R.layout.activity_appdetail);
		} else {
			setContentView(R.layout.activity_appdetail_night);
		}
		if (apptheme == R.style.Theme_App_Day) {
			// Both themes cache in memory and on disc and differ only in their placeholders: one
			// while loading or for an empty URI, another on failure.
			options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_top)
			.showImageForEmptyUri(R.drawable.img_top)
			.showImageOnFail(R.drawable.img_fail)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
		} else {
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_top_night)
					.showImageForEmptyUri(R.drawable.img_top_night).showImageOnFail(R.drawable.img_fail_night)
					.cacheInMemory(true).cacheOnDisc(true).build();
		}
		initViews();
		initListener();
		appStat = (String) getIntent().getCharSequenceExtra("appStat");
		app_id = (String) getIntent().getCharSequenceExtra("app_id");
		is_search = getIntent().getBooleanExtra("is_search", false);
		new GetAppDetailThread(appStat).start();
	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.tb_appdetail_titlebar);
		if (apptheme == R.style.Theme_App_Day) {
			titleBar.initTitleBar(R.color.logintitlebarbg,R.drawable.selector_btn_fh,"详情", 0xFFE30101,0);
		} else {
			titleBar.initTitleBar(R.color.logintitlebarbg_night,R.drawable.selector_btn_fh_night,"详情", 0xFFB6BABF,0);
		}
		
		appinfo = (LinearLayout) findViewById(R.id.ll_appdetail_appall);
		// Kept hidden until the handler's case 3 makes it visible, so half-filled views are never
		// shown.
		appinfo.setVisibility(View.INVISIBLE);
		app_rate = (RatingBar) findViewById(R.id.rb_appdetail_apprate);
		iv_appicon = (ImageView) findViewById(R.id.iv_appdetail_appicon);
		tv_appName = (TextView) findViewById(R.id.tv_appdetail_appname);
		tv_appDiscribe = (TextView) findViewById(R.id.tv_appdetail_appdescribe);
		tv_appSize = (TextView) findViewById(R.id.tv_appdetail_appsize);
		tv_appType = (TextView) findViewById(R.id.tv_appdetail_apptype);
		tv_appVersion = (TextView) findViewById(R.id.tv_appdetail_appversion);
		tv_DownloadTimes = (TextView) findViewById(R.id.tv_appdetail_appdownloadtimes);
		tv_updateTime = (TextView) findViewById(R.id.tv_appdetail_appupdatetime);
		bt_download = (Button) findViewById(R.id.bt_appdetail_freedownload);
		
		screenPicViewPager = (ViewPager) findViewById(R.id.vp_appdetail_screenpic);
		// The screenshot pager is Commons.phoneWidth wide and two thirds of Commons.phoneHeight
		// tall. The multiplication runs first, so a height of 1920 gives 1920*2/3 = 1280 rather
		// than 0.
		screenPicViewPager.setLayoutParams(new LinearLayout.LayoutParams(Commons.phoneWidth, Commons.phoneHeight*2/3));
		screenPicIndicator = (CirclePageIndicator) findViewById(R.id.fi_appdetail_screenpic);
		screenPicIndicator.setPageColor(0xFFC5C5C5);
		screenPicIndicator.setFillColor(0xFFF26255);
	}
	
	private void initListener() {
		titleBar.setOnTitlebarClickListener(new TitleBar.OnTitlebarClickListener() {
			
			@Override
			public void onRightButtonClick() {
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
		// Skipped on the first resume, which runs before the fetch finishes; after that it
		// re-checks the install state.
		if (appItem != null) {
			try {
				// getPackageInfo throws NameNotFoundException for a package that is not installed;
				// null then means not installed.
				packageInfo = getPackageManager().getPackageInfo(appItem.packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				packageInfo = null;
				e.printStackTrace();
			}
			// The app counts as installed only when the installed versionCode is at least the
			// store's versionNum. Installed 12 against store 13 keeps the download button.
			// Clearing the listener makes the installed button do nothing.
			if (packageInfo != null && packageInfo.versionCode >= appItem.versionNum) {
				if (apptheme == R.style.Theme_App_Day) {
				    bt_download.setBackgroundResource(R.drawable.btn_installed);
				} else {
				    bt_download.setBackgroundResource(R.drawable.btn_installed_night);
				}
			    bt_download.setOnClickListener(null);
			} else {
				if (apptheme == R.style.Theme_App_Day) {
					bt_download.setBackgroundResource(R.drawable.selector_btn_storefreedownload);
				} else {
					bt_download.setBackgroundResource(R.drawable.selector_btn_storefreedownload_night);
				}
			    bt_download.setOnClickListener(new View.OnClickListener() {
			        @Override
			        public void onClick(View v) {
			            String url;
			            if (is_search)
			                url = "http://app.store.example/api/client/app/download.htm?id=" + appItem.app_id+"&is_search=1";
			            else
			                url = "http://app.store.example/api/client/app/download.htm?id=" + appItem.app_id+"&is_search=0";
			            // The URL built above always contains "?", so Commons.appinfo is always
			            // appended after "&".
			            if (url.contains("?")) {
			                url += "&"+Commons.appinfo;
			            } else {
			                url += "?"+Commons.appinfo;
			            }
			            Intent i = new Intent(AppDetailActivity.this,WebViewActivity.class);
			            i.putExtra("url", url);
			            i.putExtra("justDownload", true);
			            startActivity(i);
			        }
			    });
			}
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	// 3: details loaded, 63: connection timeout, 65: loading failed
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the main thread, whose looper this Handler was bound to when the field was
			// initialised, so view updates are allowed here; the worker thread only sends codes.
			switch (msg.what) {
			case 3:
				appinfo.setVisibility(View.VISIBLE);
				// The description is parsed as HTML, so markup in it renders as styled text.
				Spanned spanned =  Html.fromHtml(appItem.app_discribe);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				tv_appDiscribe.setText(spanned);
				tv_appName.setText(appItem.app_title);
				// app_size is treated as bytes and divided twice by 1024, with two decimals:
				// 5242880 gives "5.00".
				tv_appSize.setText("大小："+String.format("%.2f",appItem.app_size/1024.0/1024.0)+"M");
				tv_appType.setText("分类："+appItem.app_typeName);
				tv_appVersion.setText("版本："+appItem.versionName);
				tv_DownloadTimes.setText("下载："+appItem.downloadTimes);
				// update_time is taken as epoch milliseconds and formatted in the device time zone
				// on a 24-hour clock.
				tv_updateTime.setText("更新：" + sdf.format(new Date(appItem.update_time)));
				app_rate.setRating(appItem.Score);
				try {
					packageInfo = getPackageManager().getPackageInfo(appItem.packageName, 0);
				} catch (PackageManager.NameNotFoundException e) {
					packageInfo = null;
					e.printStackTrace();
				}
				// Same install check as in onResume; it is needed here because the first onResume
				// ran before appItem existed.
				if (packageInfo != null && packageInfo.versionCode >= appItem.versionNum) {
					if (apptheme == R.style.Theme_App_Day) {
					    bt_download.setBackgroundResource(R.drawable.btn_installed);
					} else {
					    bt_download.setBackgroundResource(R.drawable.btn_installed_night);
					}
				    bt_download.setOnClickListener(null);
				} else {
					if (apptheme == R.style.Theme_App_Day) {
						bt_download.setBackgroundResource(R.drawable.selector_btn_storefreedownload);
					} else {
						bt_download.setBackgroundResource(R.drawable.selector_btn_storefreedownload_night);
					}
				    bt_download.setOnClickListener(new View.OnClickListener(){
				    	@Override
				    	public void onClick(View v) {
				    		String url;
				    		if (is_search)
				    			url = "http://app.store.example/api/client/app/download.htm?id=" + appItem.app_id+"&is_search=1";
				    		else
				    			url = "http://app.store.example/api/client/app/download.htm?id=" + appItem.app_id+"&is_search=0";
				    		if (url.contains("?")) {
				    			url += "&"+Commons.appinfo;
				    		} else {
				    			url += "?"+Commons.appinfo;
				    		}
				    		Intent i = new Intent(AppDetailActivity.this,WebViewActivity.class);
				    		i.putExtra("url", url);
				    		i.putExtra("justDownload", true);
				    		startActivity(i);
				    	}
				    });
				}
			    if (appItem.logo_url.contains("http://")) {
		    		imageLoader.displayImage(appItem.logo_url, iv_appicon, options, mDownloader);
			    } else {
			    	imageLoader.displayImage("http://images.store.example"+appItem.logo_url, iv_appicon, options, mDownloader);
			    }
				// Only when screenshots exist. The first success creates and attaches the adapter,
				// and later ones call notifyDataSetChanged, which rebuilds every page because of
				// POSITION_NONE. The indicator is then bound to the pager.
				if (appItem.images != null && appItem.images.size() != 0) {
					if (screenPicAdapter == null) {
						screenPicAdapter = new ScreenPicAdapter(getSupportFragmentManager());
						screenPicViewPager.setAdapter(screenPicAdapter);
					} else {
						screenPicAdapter.notifyDataSetChanged();
					}
					screenPicIndicator.setViewPager(screenPicViewPager);
				}
				break;
			case 63:
				// Both failure codes close the screen after the toast, since there is nothing to
				// show.
				Toast.makeText(AppDetailActivity.this,"网络连接超时，请稍候再试",Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 65:
				Toast.makeText(AppDetailActivity.this,"读取数据时发生异常，请稍候再试",Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		}
	};

	/**
	 * Makes one blocking getAppDetail call, passing "1" or "0" for is_search, then sends one code:
	 * 3 when appItem is set, 65 for null or any other exception, 63 for a socket timeout.
	 */
	class GetAppDetailThread extends Thread {
		String appStat;

		public GetAppDetailThread(String appStat) {
			this.appStat = appStat;
		}

		@Override
		public void run() {
			try {
				if (is_search) {
					appItem = NetFactory.getInstance(getApplicationContext()).getAppDetail(
						app_id, "1",appStat);
				} else {
					appItem = NetFactory.getInstance(getApplicationContext()).getAppDetail(
						app_id, "0",appStat);
				}
				if (appItem == null) {
					handler.sendEmptyMessage(65);
				}else {
					handler.sendEmptyMessage(3);
				}
			} catch (SocketTimeoutException ste) {
				Log.e(TAG, ste.toString());
				handler.sendEmptyMessage(63);
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				handler.sendEmptyMessage(65);
			}
		}
	}
	
	/**
	 * One page per entry of appItem.images, each given the theme id. getCount reads the list on
	 * every call, so the adapter is only created in case 3, after appItem is set.
	 */
	public class ScreenPicAdapter extends FragmentStatePagerAdapter {
		public ScreenPicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return appItem.images.size();
		}

		@Override
		public Fragment getItem(int position) {
			return MopArrayListFragment.AppDetailScreenPicArrayListFragment.newInstance(appItem.images.get(position),apptheme);
		}
	
	}
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so the recorded URIs are shared by all instances and outlive the activity; the
         * synchronized wrapper allows callbacks from several threads.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A URI is recorded on its first load with a non-null bitmap and never again, so each
            // entry appears once.
            if (loadedImage != null) {
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}
