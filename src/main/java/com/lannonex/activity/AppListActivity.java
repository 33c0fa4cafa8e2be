/*
 * Shows a paged list of apps, either for a category id or for a search keyword, in a
 * pull-to-refresh list. The pull-to-refresh list's header also holds a search box. AppListThread
 * fetches one page off the main thread, stores it in the shared temp field and posts a message
 * code to handler. handler runs on the UI thread: code 60 replaces the list, 62 appends to it, and
 * 63, 65 and 66 show a toast and close the screen. Page state (currentPage, maxPage, isLoading) is
 * shared between the scroll listener, the search button and these two paths.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannonex.adapter.MopAdapter;
import com.lannonex.data.Commons;
import com.lannonex.manager.Session;
import com.lannonex.model.AppListItem;
import com.lannonex.net.NetFactory;
import com.lannonex.utils.MopUtils;
import com.lannonex.widget.TitleBar;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用列表
 */

public class AppListActivity extends BaseActivity
{

	private static final String TAG = "AppNeccesaryActivity";
	private PullToRefreshListView appPullToRefreshListView;
	private ListView appListView;
	private BaseAdapter appAdapter;

	private TextView emptyTextView;
	private LinearLayout loadMoreLayout;
	private TextView loadMoreTextView;

	private Button searchButton;
	private EditText searchEditText;
	private String searchWord = "";
	private TitleBar titleBar;

	/**
	 * A non-empty type_id selects category loading in AppListThread; otherwise searchWord, when
	 * not null, selects keyword search.
	 */
	private String type_id;
	private String type_name;
	/**
	 * Tracking values filled in by AppListThread per mode, then used to build the position stat
	 * string sent with a clicked item.
	 */
	private String appPageType;
	private String isSearchApp;
	private String appBoard;
	private String appStype;

	/**
	 * Two inflations of the same search layout: pullsearchView sits in the header while pulling,
	 * and shwosearchView sits in the header loading view. Only shwosearchView's button and text
	 * box are wired.
	 */
	private View pullsearchView;
	private View shwosearchView;
	private int apptheme; // 主题

	private ArrayList<AppListItem> appData = new ArrayList<AppListItem>();
	/**
	 * Last fetched page, written by the worker thread and read by handler; it is not empty
	 * whenever code 60 or 62 is sent.
	 */
	private ArrayList<AppListItem> temp = new ArrayList<AppListItem>();

	/**
	 * Number of the last page requested; the worker pre-increments it, so the first request asks
	 * for page 1.
	 */
	private int currentPage = 0;// 当前最后一个页面
	/**
	 * Total pages reported by the server. It starts at 1 so the first scroll check (1 > 0) allows
	 * a load.
	 */
	private int maxPage = 1;
	private int count = 20;// 默认一页显示20条
	/**
	 * Set before a fetch starts and cleared by handler on any result, so the last-item listener
	 * cannot start overlapping loads.
	 */
	private boolean isLoading = false;

	// imageLoader
	private ImageLoadingListener mDownloader = new AnimateFirstDisplayListener();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		apptheme = ((Session) getApplicationContext()).getApptheme();
		setTheme(apptheme);
		setContentView(R.layout.activity_applist);
		type_id = (String) getIntent().getCharSequenceExtra("type_id");
		type_name = (String) getIntent().getCharSequenceExtra("type_name");
		searchWord = (String) getIntent().getCharSequenceExtra("searchWord");
		initViews();
		initListeners();
		// Code 60 makes the first page replace the list and set up the adapter.
		isLoading = true;
		AppListThread thread = new AppListThread(60);
		thread.start();
	}

	private void initViews()
	{
		titleBar = (TitleBar) findViewById(R.id.tb_applist_titlebar);
		if (apptheme == R.style.Theme_App_Day)
		{
			// With no type_name extra, which happens when opened for a search, the title falls
			// back to "搜索".
			titleBar.initTitleBar(R.color.logintitlebarbg, R.drawable.selector_btn_home,
					type_name != null ? type_name : "搜索", 0xFFE30101, R.drawable.selector_btn_searchtop);
		} else
		{
			titleBar.initTitleBar(R.color.logintitlebarbg_night, R.drawable.selector_btn_home_night,
					type_name != null ? type_name : "搜索", 0xFFB6BABF, R.drawable.selector_btn_searchtop_night);
		}
		appPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptr_applist_list);
		appListView = appPullToRefreshListView.getRefreshableView();
		// The footer gives the load-more status text; handler switches it to "没有更多啦" once
		// currentPage reaches maxPage.
		loadMoreLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.sublayout_loadingmore, null);
		loadMoreTextView = (TextView) loadMoreLayout.findViewById(R.id.tv_loadingmore);
		loadMoreTextView.setText("加载更多");
		appListView.addFooterView(loadMoreLayout);
		emptyTextView = new TextView(this);
		emptyTextView.setGravity(Gravity.CENTER);
		emptyTextView.setText("努力为您加载应用列表中，请稍后。。");
		appPullToRefreshListView.setEmptyView(emptyTextView);
		appPullToRefreshListView.setScrollingWhileRefreshingEnabled(true);

		pullsearchView = getLayoutInflater().inflate(R.layout.sublayout_applist_searchhead, null);
		FrameLayout.LayoutParams searchHeadParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		searchHeadParams.gravity = Gravity.BOTTOM;
		// Both copies are anchored to the bottom of their header containers, so the search bar
		// stays just above the list content.
		appPullToRefreshListView.getHeaderLayout().addView(pullsearchView, searchHeadParams);
		shwosearchView = getLayoutInflater().inflate(R.layout.sublayout_applist_searchhead, null);
		FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		loadingParams.gravity = Gravity.BOTTOM;
		searchButton = (Button) shwosearchView.findViewById(R.id.bt_applist_search);
		searchEditText = (EditText) shwosearchView.findViewById(R.id.ed_applist_search);
		appPullToRefreshListView.getHeaderLoadingView().addView(shwosearchView, loadingParams);
	}

	private void initListeners()
	{
		titleBar.setOnTitlebarClickListener(new TitleBar.OnTitlebarClickListener()
		{
			@Override
			public void onRightButtonClick()
			{
				// While refreshing, a second tap either closes the header (when the search box is
				// on screen) or scrolls to the top to reveal it. When not refreshing, the tap
				// opens the header to show the search box.
				if (appPullToRefreshListView.isRefreshing())
				{
					if (shwosearchView.isShown())
					{
						appPullToRefreshListView.onRefreshComplete();
						pullsearchView.setVisibility(View.VISIBLE);
					} else
					{
						appPullToRefreshListView.getRefreshableView().setSelection(0);
					}
				} else
				{
					appPullToRefreshListView.setRefreshing();
				}
			}

			@Override
			public void onLeftButtonClick()
			{
				AppListActivity.this.finish();
			}
		});
		appPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Hides the pull-time copy so that only the loading-view copy, with the live
				// search controls, shows while the header stays open.
				pullsearchView.setVisibility(View.GONE);
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (searchEditText.getText() != null && !searchEditText.getText().toString().equals(""))
				{
					searchWord = searchEditText.getText().toString();
					// Clearing type_id makes AppListThread take the keyword branch for this and
					// later loads.
					if (type_id != null && !type_id.equals(""))
					{
						type_id = "";
					}
					// Resetting to 0 restarts paging, and code 60 replaces the current results
					// instead of appending to them.
					currentPage = 0;
					AppListThread thread = new AppListThread(60);
					thread.start();
				} else
				{
					MopUtils.showAnimAndDialog(AppListActivity.this, "提示", "请输入搜索内容。", searchEditText);
				}
			}
		});
		appListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				// Adapter positions include the list's header row, so position 0 becomes -1 and is
				// skipped. The footer row becomes appData.size() and fails the bound check.
				// Tapping the first app gives 1, which becomes index 0 with rank 1 in the stat
				// string.
				position -= 1;
				if (position < appData.size() && position != -1)
				{
					AppListItem item = appData.get(position);
					if (appPageType == null || appPageType.equals(""))
					{
						appPageType = item.parentType;
					}
					appStype = item.appType;

					// Items with open type "0" and a non-empty open_url go to a web page; all
					// others open the detail screen.
					if (item.open_type.equals("0") && item.open_url != null && item.open_url.length() > 0)
					{
						if (isSearchApp == null || isSearchApp.equals(""))
						{
							isSearchApp = "0";
						}
						String url = "http://app.example/api/client/app/download.htm?id=" + item.app_id
								+ "&is_search=" + isSearchApp;
						// Stat format is "1_<pageType>_<appType>_<board>.0.<rank>_<app_id>". For
						// example, the third search result for app 9 gives
						// "1_4_<appType>_appList.0.3_9".
						String appStat = "1_" + appPageType + "_" + appStype + "_" + appBoard + ".0." + (position + 1)
								+ "_" + item.app_id;
						if (url.contains("?"))
						{
							url += "&position=" + appStat + "&product=1&" + Commons.appinfo;
						} else
						{
							url += "?position=" + appStat + "&product=1&" + Commons.appinfo;
						}
						Intent intent = new Intent(AppListActivity.this, WebViewActivity.class);
						intent.putExtra("url", url);
						startActivity(intent);
					} else
					{
						Intent intent = new Intent(AppListActivity.this, AppDetailActivity.class);
						intent.putExtra("app_id", item.app_id);
						intent.putExtra("appStat", "1_" + appPageType + "_" + appStype + "_" + appBoard + ".0."
								+ (position + 1) + "_" + item.app_id);
						if (isSearchApp != null && !isSearchApp.equals(""))
						{
							intent.putExtra("is_search", true);
						}
						startActivity(intent);
					}
				}
			}
		});
		appPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
		{
			@Override
			public void onLastItemVisible()
			{
				// Example: with totalPage 3, pages 2 and 3 load on reaching the end. After page 3,
				// maxPage is no longer greater than currentPage, so scrolling stops triggering
				// loads.
				if (maxPage > currentPage && !isLoading)
				{
					isLoading = true;
					loadMoreTextView.setText("正在加载，请稍候。。。");
					new AppListThread(62).start();
				}
			}
		});
	}

	/**
	 * Fetches the next page and reports the outcome to handler by message code: what (60 or 62)
	 * for data, 66 for an empty page, 65 for a null result or other failure, 63 for a socket
	 * timeout.
	 */
	class AppListThread extends Thread
	{

		int what = 1;

		public AppListThread(int what)
		{
			this.what = what;
		}

		@Override
		public void run()
		{
			try
			{
				loadMoreLayout.setClickable(false);
				if (type_id != null && !type_id.equals(""))
				{
					appPageType = "5";
					appBoard = "appList";
					isSearchApp = "0";// 不是搜索
					temp = (ArrayList<AppListItem>) NetFactory.getInstance(getApplicationContext()).getAppListByTypeid(
							type_id, String.valueOf(++currentPage), String.valueOf(count));
					if (temp == null)
						handler.sendEmptyMessage(65);
					else if (temp.size() == 0)
					{
						handler.sendEmptyMessage(66);
					} else
					{
						handler.sendEmptyMessage(what);
					}
				} else if (searchWord != null)
				{
					appPageType = "4";
					appBoard = "appList";
					isSearchApp = "1";// 是搜索
					temp = (ArrayList<AppListItem>) NetFactory.getInstance(getApplicationContext()).getAppListByKeyword(
							searchWord, String.valueOf(++currentPage), String.valueOf(count));
					if (temp == null)
						handler.sendEmptyMessage(65);
					else if (temp.size() == 0)
					{
						handler.sendEmptyMessage(66);
					} else
					{
						handler.sendEmptyMessage(what);
					}
				}
			} catch (SocketTimeoutException e)
			{
				Log.e(TAG, e.toString());
				handler.sendEmptyMessage(63);
			} catch (Exception e)
			{
				Log.e(TAG, e.toString());
				handler.sendEmptyMessage(65);
			}
		}
	}

	/**
	 * Created on the activity's main thread, so it applies worker results to views on the UI
	 * thread.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Cleared for every code, including errors, so a finished fetch always allows the next
			// one.
			isLoading = false;
			switch (msg.what)
			{
			case 65:
				Toast.makeText(AppListActivity.this, "读取数据时发生异常，请稍候再试", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 63:
				Toast.makeText(AppListActivity.this, "网络连接超时，请稍候再试", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 66:
				Toast.makeText(AppListActivity.this, "无此应用", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 60:
				// totalPage is read from the first item of the page just fetched.
				maxPage = Integer.parseInt(temp.get(0).totalPage);
				appData.clear();
				appData.addAll(temp);
				appAdapter = MopAdapter.getAppAdapter_Day(AppListActivity.this, appPageType, isSearchApp, appBoard,
						appData, apptheme, mDownloader);
				appListView.setAdapter(appAdapter);
				if (maxPage <= currentPage)
				{
					loadMoreTextView.setText("没有更多啦");
					loadMoreLayout.setClickable(false);
				} else
				{
					loadMoreLayout.setClickable(true);
				}
				break;
			case 62:
				maxPage = Integer.parseInt(temp.get(0).totalPage);
				appData.addAll(temp);
				// Normally the adapter already exists from code 60; the fallback creates and sets
				// it when none is present.
				if (appAdapter != null)
				{
					appAdapter.notifyDataSetChanged();
				} else
				{
					appAdapter = MopAdapter.getAppAdapter_Day(AppListActivity.this, appPageType, isSearchApp,
							appBoard, appData, apptheme, mDownloader);
					appListView.setAdapter(appAdapter);
				}
				if (maxPage <= currentPage)
				{
					loadMoreTextView.setText("没有更多啦");
					loadMoreLayout.setClickable(false);
				} else
				{
					loadMoreTextView.setText("加载更多");
					loadMoreLayout.setClickable(true);
				}
				break;
			}
		}

	};

	/**
	 * Records in a static synchronized list the URI of each image that loads with a non-null
	 * bitmap. The list is shared by all instances, so an image counts as first displayed only once
	 * per process.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
	{

		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
			if (loadedImage != null)
			{
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay)
				{
					displayedImages.add(imageUri);
				}
			}
		}

	}
}
