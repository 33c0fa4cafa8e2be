/*
 * Builds three swipeable app-store list screens as fragments nested in one holder class: a paged
 * list of new apps with a top picture carousel, a paged list of recommended apps, and a list of
 * app categories with a smaller carousel. Each fragment inflates its views in onCreateView, wires
 * search and click handlers, then starts a worker thread that fetches data through NetFactory into
 * shared fields. The worker reports an integer result code to the fragment's Handler, and the
 * Handler builds or refreshes the adapters. Paged screens fetch the next page when the last row
 * becomes visible, guarded by a loading flag that every Handler message clears.
 */
package com.lannonex.arraylistfragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannonex.activity.AppDetailActivity;
import com.lannonex.activity.AppListActivity;
import com.lannonex.activity.R;
import com.lannonex.activity.WebViewActivity;
import com.lannonex.adapter.MopAdapter;
import com.lannonex.data.Commons;
import com.lannonex.manager.Session;
import com.lannonex.model.AppListItem;
import com.lannonex.model.AppType;
import com.lannonex.net.NetFactory;
import com.lannonex.utils.MopUtils;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Holder with no state of its own; each nested fragment is static and built through its own
 * newInstance factory.
 */
public class AppCenterFragment {

	/**
	 * Paged list of apps, led by a picture carousel header and a fixed head view, fed twenty items
	 * per request from the all-apps category.
	 */
	public static class NewAppFragment extends Fragment {

		String TAG = "NewAppFragment";

		/**
		 * Rows shown by the list adapter; pages are appended here on the main thread.
		 */
		ArrayList<AppListItem> listData = new ArrayList<AppListItem>();
		/**
		 * Latest page returned by the worker thread, copied into listData by the Handler.
		 */
		ArrayList<AppListItem> temp = new ArrayList<AppListItem>();
		/**
		 * Carousel items read by TopVPAdapter; replaced on every fetch, including next-page
		 * fetches.
		 */
		private ArrayList<AppListItem> picData = new ArrayList<AppListItem>();

		/**
		 * Paging state: currentPage is advanced before each request, count is the page size sent
		 * to the server, maxPage comes from the first returned item's totalPage, and loading
		 * blocks a second next-page request while one is running.
		 */
		int currentPage = 0;
		int count = 20;
		int maxPage = 0;
		boolean loading = false;

		PullToRefreshListView appPullToRefreshListView;
		ListView appListView;
		BaseAdapter appAdapter;
		FrameLayout appNewGallery;
		LinearLayout loadMoreLayout;
		TextView loadMoreTextView;
		TopVPAdapter topVPAdapter;
		ViewPager topViewPager;
		UnderlinePageIndicator appTopIndicator;

		String appPageType;
		String isSearchApp;
		String appBoard;
		String appStype;
		int apptheme = 0;

		/**
		 * Records each image URI that finished loading with a bitmap, through a static list shared
		 * by all instances of this listener class.
		 */
		ImageLoadingListener mDownloader = new AnimateFirstDisplayListener();

		private TextView emptyTextView;
		private Button searchButton;
		EditText searchEditText;
		private View shwosearchView;
		View pullsearchView;
		View headView;

		/**
		 * Result codes from AppListThread: 60 replaces the list with the first page, 62 appends
		 * the next page, 63 is a socket timeout, 65 is a null result or other exception, 66 is an
		 * empty result; timeout, failure and empty cases only show a toast.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Cleared for every code, including failures, so scrolling to the end can request
				// again after an error.
				loading = false;
				switch (msg.what) {
				case 62:
					// totalPage arrives as text, so a non-numeric value throws here on the main
					// thread.
					maxPage = Integer.parseInt(temp.get(0).totalPage);
					listData.addAll(temp);
					// The adapter wraps listData itself, so a notify is enough once it exists;
					// otherwise it is created from the current fields.
					if (appAdapter != null) {
						appAdapter.notifyDataSetChanged();
					} else {
						appAdapter = MopAdapter.getAppAdapter_Day(getActivity(),
								appPageType, isSearchApp, appBoard, listData,
								apptheme, mDownloader);
						appListView.setAdapter(appAdapter);
					}
					// Example: with totalPage "3", after the third request currentPage is 3, so
					// the footer stops being clickable and shows the no-more text.
					if (maxPage <= currentPage) {
						loadMoreLayout.setClickable(false);
						loadMoreTextView.setText("没有更多啦");
					} else {
						loadMoreLayout.setClickable(true);
						loadMoreTextView.setText("加载更多");
					}

					break;
				// First-page result: resets listData, then sets up the carousel and both header
				// views before the list adapter so the headers sit above the data rows.
				case 60:
					if (getActivity() == null) {
						break;
					}
					listData.clear();
					listData.addAll(temp);
					maxPage = Integer.parseInt(listData.get(0).totalPage);
					// The first result creates the pager adapter on the activity's fragment
					// manager; later results only ask it to rebuild its pages from picData.
					if (topVPAdapter == null) {
						topVPAdapter = new TopVPAdapter(getActivity()
								.getSupportFragmentManager());
						topViewPager.setAdapter(topVPAdapter);
					} else {
						topVPAdapter.notifyDataSetChanged();
					}
					appTopIndicator.setViewPager(topViewPager);
					// Two header rows are added on every first-page message, so a second code-60
					// message adds them again.
					appListView.addHeaderView(appNewGallery);
					appListView.addHeaderView(headView);
					appAdapter = MopAdapter.getAppAdapter_Day(getActivity(),
							appPageType, isSearchApp, appBoard, listData,
							apptheme, mDownloader);
					appListView.setAdapter(appAdapter);
					if (maxPage <= currentPage) {
						loadMoreLayout.setClickable(false);
						loadMoreTextView.setText("没有更多啦");
					} else {
						loadMoreLayout.setClickable(true);
					}
					break;
				case 63:
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "网络连接超时，请稍候再试",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 65:
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "读取数据时发生异常，请稍候再试",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 66:
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "无查询结果",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
			};
		};

		public static NewAppFragment newInstance() {

			NewAppFragment f = new NewAppFragment();
			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Values built into the tracking string and passed to the adapter: all-app category,
			// not a search result, and the list board name.
			appPageType = "-1";
			isSearchApp = "0";
			appBoard = "appList";

			// Theme index is read from the application object, which must be a Session.
			apptheme = ((Session) (getActivity().getApplicationContext()))
					.getApptheme();
			View extendView = inflater.inflate(R.layout.fragment_appnew,
					container, false);

			appPullToRefreshListView = (PullToRefreshListView) extendView
					.findViewById(R.id.ptr_appnew_list);

			// Tags let the pull-to-refresh view be found by this name elsewhere in the view tree.
			appPullToRefreshListView.setTag(TAG);

			appListView = appPullToRefreshListView.getRefreshableView();
			appNewGallery = (FrameLayout) inflater.inflate(
					R.layout.widget_appnew_gallery, null);
			headView = inflater.inflate(
					R.layout.sublayout_appnew_head, null);
			topViewPager = (ViewPager) appNewGallery
					.findViewById(R.id.vp_appnewgallery_toppic);
			// Carousel is full screen width with half that height, for example 720 by 360 pixels.
			topViewPager.setLayoutParams(new FrameLayout.LayoutParams(
					Commons.phoneWidth, Commons.phoneWidth / 2));
			appTopIndicator = (UnderlinePageIndicator) appNewGallery
					.findViewById(R.id.fi_appnewgallery_toppic);
			appTopIndicator.setSelectedColor(-1900544);
			appTopIndicator.setBackgroundColor(Color.LTGRAY);
			appTopIndicator.setFades(false);
			loadMoreLayout = (LinearLayout) inflater.inflate(
					R.layout.sublayout_appnew_loadingmore, null);
			loadMoreTextView = (TextView) loadMoreLayout
					.findViewById(R.id.tv_appnew_loadingmore);
			loadMoreTextView.setText("加载更多");
			// Footer acts as the load-more row; its text and clickable state are switched by the
			// Handler.
			appListView.addFooterView(loadMoreLayout);

			emptyTextView = new TextView(getActivity());

			emptyTextView.setGravity(Gravity.CENTER);
			emptyTextView.setText("努力为您加载应用列表中，请稍后。。");
			// Shown by the pull-to-refresh view while the adapter holds no rows.
			appPullToRefreshListView.setEmptyView(emptyTextView);

			appPullToRefreshListView.setScrollingWhileRefreshingEnabled(true);

			// Pulling to refresh only hides the search bar in the header; it starts no new fetch.
			appPullToRefreshListView
					.setOnRefreshListener(new OnRefreshListener() {

						@Override
						public void onRefresh(PullToRefreshBase refreshView) {
							pullsearchView.setVisibility(View.GONE);
						}
					});
			// One copy of the search head goes in the pull header layout, hidden by the refresh
			// listener.
			pullsearchView = inflater.inflate(
					R.layout.sublayout_appnew_searchhead, null);
			pullsearchView.setTag("NewAppFragmentpullsearchView");
			FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			fl.gravity = Gravity.BOTTOM;
			appPullToRefreshListView.getHeaderLayout().addView(pullsearchView,
					fl);

			// A second copy goes in the header loading view; only this copy has the search button
			// wired.
			shwosearchView = inflater.inflate(
					R.layout.sublayout_appnew_searchhead, null);
			shwosearchView.setTag("NewAppFragmentshwosearchView");
			FrameLayout.LayoutParams fl1 = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			fl1.gravity = Gravity.BOTTOM;
			searchButton = (Button) shwosearchView
					.findViewById(R.id.bt_appnew_search);
			searchEditText = (EditText) shwosearchView
					.findViewById(R.id.ed_appnew_search);
			searchButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Non-empty text opens the app list screen with the query as searchWord; empty
					// text shows a prompt dialog tied to the edit field instead.
					if (searchEditText.getText() != null
							&& !searchEditText.getText().toString().equals("")) {
						Intent i = new Intent(getActivity(),
								AppListActivity.class);
						i.putExtra("searchWord", searchEditText.getText()
								.toString());
						startActivity(i);
					} else {
						MopUtils.showAnimAndDialog(getActivity(), "提示",
								"请输入搜索内容。", searchEditText);
					}
				}
			});
			appPullToRefreshListView.getHeaderLoadingView().addView(
					shwosearchView, fl1);

			appListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int clickedPosition, long id) {
							// The clicked position counts rows above the data, taken here as
							// three; for example a click at position 5 reads listData.get(2).
							final int position = clickedPosition - 3;
							// Rejects clicks on header rows (negative index) and on the footer
							// (index past the data).
							if (position < listData.size() && position >= 0) {
								AppListItem item = listData.get(position);
								// Category falls back to the item's own parent type only when
								// unset.
								if (appPageType == null || appPageType.equals("")) {
									appPageType = item.parentType;
								}
								appStype = item.appType;
								// 友盟统计数据
								MobclickAgent.onEvent(getActivity(),
										"appclick",
										(position + 1) + "");
								// Items with open type "0" and a non-empty open URL go to a web
								// view; all others open the detail screen.
								if (item.open_type.equals("0")
										&& item.open_url != null
										&& item.open_url.length() > 0) {
									if (isSearchApp == null
											|| isSearchApp.equals("")) {
										isSearchApp = "0";
									}
									// The download link carries the app id and search flag as
									// query parameters.
									String url = "http://app.appcenter.example/api/client/app/download.htm?id="
											+ item.app_id
											+ "&is_search="
											+ isSearchApp;
									// Tracking string format, for example with appType "5", app id
									// "42" and the first row: "1_-1_5_appList.0.1_42".
									String appStat = "1_" + appPageType + "_"
											+ appStype + "_" + appBoard + ".0."
											+ (position + 1) + "_"
											+ item.app_id;
									// Position, product and the common app info are appended as
									// further query parameters.
									if (url.contains("?")) {
										url = url + "&position=" + appStat + "&product=1&"
												+ Commons.appinfo;
									} else {
										url = url + "?position=" + appStat
												+ "&product=1&" + Commons.appinfo;
									}
									Intent i = new Intent(getActivity(),
											WebViewActivity.class);
									i.putExtra("url", url);
									getActivity().startActivity(i);
								} else {
									// Detail screen gets the app id and the same tracking string
									// built inline.
									Intent i = new Intent(getActivity(),
											AppDetailActivity.class);
									i.putExtra("app_id", item.app_id);
									i.putExtra(
											"appStat",
											"1_"
													+ appPageType
													+ "_"
													+ appStype
													+ "_"
													+ appBoard
													+ ".0."
													+ (position + 1) + "_"
													+ item.app_id);
									// is_search is attached whenever isSearchApp is non-empty, and
									// onCreateView sets it to "0".
									if (isSearchApp != null
											&& !isSearchApp.equals("")) {
										i.putExtra("is_search",
												true);
									}
									getActivity().startActivity(i);
								}

							}
						}
					});

			appPullToRefreshListView
					.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

						@Override
						public void onLastItemVisible() {
							// Starts a next-page fetch only when more pages remain and none is in
							// flight.
							if (maxPage > currentPage && !loading) {
								loading = true;
								loadMoreTextView.setText("正在加载，请稍候。。。");
								new AppListThread(62).start();
							}
						}

					});
			// First fetch starts as soon as the views exist, reporting code 60.
			new AppListThread(60).start();
			return extendView;
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

		/**
		 * Redraws existing rows when the fragment returns to the foreground.
		 */
		@Override
		public void onResume() {
			super.onResume();
			if (appAdapter != null) {
				appAdapter.notifyDataSetChanged();
			}
		}

		/**
		 * Worker that fetches one page of apps plus the carousel pictures and posts the given
		 * result code to the Handler when both are non-empty.
		 */
		class AppListThread extends Thread {
			int what = 1;

			public AppListThread(int what) {
				this.what = what;

			}

			public void run() {
				try {
					// Footer is disabled while a request runs; the Handler re-enables it when more
					// pages remain.
					loadMoreLayout.setClickable(false);
					// Pre-increment means the first request asks for page 1; the counter is not
					// rolled back if the request fails.
					temp = (ArrayList<AppListItem>) NetFactory.getInstance(
							getActivity().getApplicationContext())
							.getAppList("-1", (++currentPage) + "",
									count + "");
					picData = (ArrayList<AppListItem>) NetFactory.getInstance(
							getActivity().getApplicationContext())
							.getAppHotPicture("-1");
					// Both lists must be present and non-empty for success; for example twenty
					// apps with no pictures yields code 66 and leaves the list unchanged.
					if (temp != null && picData != null) {
						if (temp.size() != 0 && picData.size() != 0)
							handler.sendEmptyMessage(what);
						else {
							handler.sendEmptyMessage(66);
						}
					} else {
						handler.sendEmptyMessage(65);
					}
				} catch (SocketTimeoutException ste) {
					// Timeouts are reported separately from other errors so the toast can differ.
					Log.e(TAG, ste.toString());
					handler.sendEmptyMessage(63);
				} catch (Exception e) {
					Log.e(TAG, e.toString());
					handler.sendEmptyMessage(65);
				}
			}
		}

		/**
		 * Carousel pager adapter whose page count and items come straight from picData.
		 */
		public class TopVPAdapter extends FragmentStatePagerAdapter {

			public TopVPAdapter(FragmentManager fm) {
				super(fm);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager drop and recreate every page on
				// notifyDataSetChanged, so replaced picData is shown.
				return POSITION_NONE;
			}

			@Override
			public int getCount() {
				return picData.size();
			}

			@Override
			public Fragment getItem(int position) {
				// Each page is a fragment built from one carousel item, its index and the theme.
				return MopArrayListFragment.AppCenterTopArrayListFragment.newInstance(
						picData.get(position), position, apptheme);
			}
		}

		private static class AnimateFirstDisplayListener extends
				SimpleImageLoadingListener {

			static final List<String> displayedImages = Collections
					.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// Only successful loads are recorded, and each URI at most once.
				if (loadedImage != null) {
					if (!displayedImages.contains(imageUri)) {
						displayedImages.add(imageUri);
					}
				}
			}
		}

	}

	/**
	 * Paged list of recommended apps with no carousel, using the same result codes, footer and
	 * click handling as the new-app list.
	 */
	public static class ReccomendFragment extends Fragment {

		String TAG = "ReccomendFragment";

		/**
		 * Rows shown by the adapter; the worker's page lands in temp first.
		 */
		ArrayList<AppListItem> appData = new ArrayList<AppListItem>();
		ArrayList<AppListItem> temp = new ArrayList<AppListItem>();

		int currentPage = 0;
		int count = 20;
		int maxPage = 0;
		boolean loading = false;

		PullToRefreshListView appPullToRefreshListView;
		ListView appListView;
		BaseAdapter appAdapter;
		LinearLayout loadMoreLayout;
		TextView loadMoreTextView;

		String appPageType;
		String isSearchApp;
		String appBoard;
		String appStype;
		int apptheme = 0;

		ImageLoadingListener mDownloader = new AnimateFirstDisplayListener();

		private TextView emptyTextView;
		private Button searchButton;
		EditText searchEditText;
		private View shwosearchView;
		View pullsearchView;

		/**
		 * Same codes as the new-app Handler: 60 first page, 62 next page, 63 timeout, 65 failure,
		 * 66 empty.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				loading = false;
				switch (msg.what) {
				case 62:
					maxPage = Integer.parseInt(temp.get(0).totalPage);
					appData.addAll(temp);
					if (appAdapter != null) {
						appAdapter.notifyDataSetChanged();
					} else {
						// When no adapter exists yet, this path passes fixed arguments instead of
						// the page-type fields.
						appAdapter = MopAdapter.getAppAdapter_Day(getActivity(),
								"-1", "", "appList", appData,
								apptheme, mDownloader);
						appListView.setAdapter(appAdapter);
					}
					if (maxPage <= currentPage) {
						loadMoreLayout.setClickable(false);
						loadMoreTextView.setText("没有更多啦");
					} else {
						loadMoreLayout.setClickable(true);
						loadMoreTextView.setText("加载更多");
					}

					break;
				// Replaces the rows and creates a new adapter around appData; no header views are
				// added on this screen.
				case 60:
					appData.clear();
					appData.addAll(temp);
					maxPage = Integer.parseInt(appData.get(0).totalPage);
					appAdapter = MopAdapter.getAppAdapter_Day(getActivity(),
							appPageType, isSearchApp, appBoard, appData,
							apptheme, mDownloader);
					appListView.setAdapter(appAdapter);
					if (maxPage <= currentPage) {
						loadMoreLayout.setClickable(false);
						loadMoreTextView.setText("没有更多啦");
					} else {
						loadMoreLayout.setClickable(true);
					}
					break;
				case 63:
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "网络连接超时，请稍候再试",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 65:
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "读取数据时发生异常，请稍候再试",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 66:
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "无查询结果",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
			};
		};

		public static ReccomendFragment newInstance() {

			ReccomendFragment f = new ReccomendFragment();
			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			apptheme = ((Session) (getActivity().getApplicationContext()))
					.getApptheme();
			View extendView = inflater.inflate(R.layout.fragment_apprecommend,
					container, false);
			// Category "3" goes into the tracking string unless replaced by an item's parent type.
			appPageType = "3";
			appBoard = "appList";
			isSearchApp = "0";

			appPullToRefreshListView = (PullToRefreshListView) extendView
					.findViewById(R.id.ptr_apprecommend_list);
			appPullToRefreshListView.setTag(TAG);
			appListView = appPullToRefreshListView.getRefreshableView();

			loadMoreLayout = (LinearLayout) inflater.inflate(
					R.layout.sublayout_apprecommend_loadingmore, null);
			loadMoreTextView = (TextView) loadMoreLayout
					.findViewById(R.id.tv_apprecommend_loadingmore);
			loadMoreTextView.setText("加载更多");
			appListView.addFooterView(loadMoreLayout);

			emptyTextView = new TextView(getActivity());

			emptyTextView.setGravity(Gravity.CENTER);
			emptyTextView.setText("努力为您加载应用列表中，请稍后。。");
			appPullToRefreshListView.setEmptyView(emptyTextView);

			appPullToRefreshListView.setScrollingWhileRefreshingEnabled(true);

			appPullToRefreshListView
					.setOnRefreshListener(new OnRefreshListener() {

						@Override
						public void onRefresh(PullToRefreshBase refreshView) {
							pullsearchView.setVisibility(View.GONE);
						}
					});
			pullsearchView = inflater.inflate(
					R.layout.sublayout_apprecommend_searchhead, null);
			pullsearchView.setTag("ReccomendFragmentpullsearchView");
			FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			fl.gravity = Gravity.BOTTOM;
			appPullToRefreshListView.getHeaderLayout().addView(pullsearchView,
					fl);

			shwosearchView = inflater.inflate(
					R.layout.sublayout_apprecommend_searchhead, null);
			shwosearchView.setTag("ReccomendFragmentshwosearchView");
			FrameLayout.LayoutParams fl1 = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			fl1.gravity = Gravity.BOTTOM;
			searchButton = (Button) shwosearchView
					.findViewById(R.id.bt_apprecommend_search);
			searchEditText = (EditText) shwosearchView
					.findViewById(R.id.ed_apprecommend_search);
			searchButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (searchEditText.getText() != null
							&& !searchEditText.getText().toString().equals("")) {
						Intent i = new Intent(getActivity(),
								AppListActivity.class);
						i.putExtra("searchWord", searchEditText.getText()
								.toString());
						startActivity(i);
					} else {
						MopUtils.showAnimAndDialog(getActivity(), "提示",
								"请输入搜索内容。", searchEditText);
					}
				}
			});
			appPullToRefreshListView.getHeaderLoadingView().addView(
					shwosearchView, fl1);

			appListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int clickedPosition, long id) {
							// Only one row precedes the data here; a click at position 1 reads
							// appData.get(0), and the footer falls past the size check.
							final int position = clickedPosition - 1;
							if (position < appData.size() && position != -1) {
								AppListItem item = appData.get(position);
								if (appPageType == null || appPageType.equals("")) {
									appPageType = item.parentType;
								}
								appStype = item.appType;
								// 友盟统计数据
								MobclickAgent.onEvent(getActivity(),
										"recommendclick",
										(position + 1) + "");
								if (item.open_type.equals("0")
										&& item.open_url != null
										&& item.open_url.length() > 0) {
									if (isSearchApp == null
											|| isSearchApp.equals("")) {
										isSearchApp = "0";
									}
									String url = "http://app.appcenter.example/api/client/app/download.htm?id="
											+ item.app_id
											+ "&is_search="
											+ isSearchApp;
									String appStat = "1_" + appPageType + "_"
											+ appStype + "_" + appBoard + ".0."
											+ (position + 1) + "_"
											+ item.app_id;
									if (url.contains("?")) {
										url = url + "&position=" + appStat + "&product=1&"
												+ Commons.appinfo;
									} else {
										url = url + "?position=" + appStat
												+ "&product=1&" + Commons.appinfo;
									}
									Intent i = new Intent(getActivity(),
											WebViewActivity.class);
									i.putExtra("url", url);
									getActivity().startActivity(i);
								} else {
									Intent i = new Intent(getActivity(),
											AppDetailActivity.class);
									i.putExtra("app_id", item.app_id);
									i.putExtra(
											"appStat",
											"1_"
													+ appPageType
													+ "_"
													+ appStype
													+ "_"
													+ appBoard
													+ ".0."
													+ (position + 1) + "_"
													+ item.app_id);
									if (isSearchApp != null
											&& !isSearchApp.equals("")) {
										i.putExtra("is_search",
												true);
									}
									getActivity().startActivity(i);
								}

							}
						}
					});

			appPullToRefreshListView
					.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

						@Override
						public void onLastItemVisible() {
							if (maxPage > currentPage && !loading) {
								loading = true;
								loadMoreTextView.setText("正在加载，请稍候。。。");
								// Same next-page guard as the new-app list, using this screen's
								// worker.
								new RecommendAppListThread(62).start();
							}
						}

					});

			// First fetch starts when the view is created and reports code 60.
			new RecommendAppListThread(60).start();
			return extendView;
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

		@Override
		public void onResume() {
			super.onResume();
			if (appAdapter != null) {
				appAdapter.notifyDataSetChanged();
			}
		}

		/**
		 * Worker fetching one page of recommended apps; null maps to 65, empty to 66, otherwise
		 * the given code.
		 */
		class RecommendAppListThread extends Thread {
			int what = 1;

			public RecommendAppListThread(int what) {
				this.what = what;

			}

			public void run() {
				try {
					loadMoreLayout.setClickable(false);
					// Requests category "0" with the pre-incremented page number and page size 20.
					temp = (ArrayList<AppListItem>) NetFactory.getInstance(
							getActivity().getApplicationContext())
							.getReccomendAppList("0", (++currentPage) + "",
									count + "");
					if (temp == null) {
						handler.sendEmptyMessage(65);
					} else if (temp.size() == 0) {
						handler.sendEmptyMessage(66);
					} else {
						handler.sendEmptyMessage(what);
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
		 * Same image-load recorder as in the other fragments, with its own static list.
		 */
		private static class AnimateFirstDisplayListener extends
				SimpleImageLoadingListener {

			static final List<String> displayedImages = Collections
					.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					if (!displayedImages.contains(imageUri)) {
						displayedImages.add(imageUri);
					}
				}
			}
		}
	}

	/**
	 * Non-paged list of app categories, with a thin picture carousel added as a header only when
	 * pictures are returned.
	 */
	public static class AppTypeFragment extends Fragment {
		String TAG = "AppTypeFragment";

		ArrayList<AppType> typeData = new ArrayList<AppType>();
		/**
		 * Carousel items for category "4", read by this fragment's TopVPAdapter.
		 */
		ArrayList<AppListItem> picData = new ArrayList<AppListItem>();

		PullToRefreshListView appPullToRefreshListView;
		ListView appListView;
		FrameLayout appNewGallery;
		TopVPAdapter topVPAdapter;
		ViewPager topViewPager;
		int apptheme = 0;

		ImageLoadingListener mDownloader = new AnimateFirstDisplayListener();

		private TextView emptyTextView;
		private Button searchButton;
		EditText searchEditText;
		private View shwosearchView;
		View pullsearchView;

		/**
		 * Code 3 means the category list arrived; 63, 65 and 66 only show toasts.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 3:
					if (getActivity() != null) {
						// Missing or empty pictures skip the carousel but the category list is
						// still shown.
						if (picData == null || picData.size() == 0) {
						} else {
							if (topVPAdapter == null) {
								topVPAdapter = new TopVPAdapter(getActivity()
										.getSupportFragmentManager());
								topViewPager.setAdapter(topVPAdapter);
							} else {
								topVPAdapter.notifyDataSetChanged();
							}
							// The header must be added before setAdapter below so it appears above
							// the categories.
							appListView.addHeaderView(appNewGallery);

						}
						// A new category adapter is built on every code-3 message from the current
						// typeData.
						appListView
								.setAdapter(MopAdapter.getAppTypeAdapter_Day(
										getActivity(), typeData, apptheme,
										mDownloader));
					}
					break;
				case 63:
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "网络连接超时，请稍候再试",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 65:
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "读取数据时发生异常，请稍候再试",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 66:
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "无查询结果",
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
			};
		};

		public static AppTypeFragment newInstance() {

			AppTypeFragment f = new AppTypeFragment();
			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			apptheme = ((Session) (getActivity().getApplicationContext()))
					.getApptheme();
			View extendView = inflater.inflate(R.layout.fragment_apptype,
					container, false);

			appPullToRefreshListView = (PullToRefreshListView) extendView
					.findViewById(R.id.ptr_apptype_list);
			appPullToRefreshListView.setTag(TAG);
			appListView = appPullToRefreshListView.getRefreshableView();

			appNewGallery = (FrameLayout) inflater.inflate(
					R.layout.widget_apptype_gallery, null);
			topViewPager = (ViewPager) appNewGallery
					.findViewById(R.id.vp_apptypegallery_toppic);
			// Carousel height is one eighth of screen width, for example 90 pixels on a 720-pixel
			// screen.
			topViewPager.setLayoutParams(new FrameLayout.LayoutParams(
					Commons.phoneWidth, Commons.phoneWidth / 8));
			emptyTextView = new TextView(getActivity());
			emptyTextView.setGravity(Gravity.CENTER);
			emptyTextView.setText("努力为您加载应用类型中，请稍后。。");
			appPullToRefreshListView.setEmptyView(emptyTextView);
			appPullToRefreshListView.setScrollingWhileRefreshingEnabled(true);

			appPullToRefreshListView
					.setOnRefreshListener(new OnRefreshListener() {

						@Override
						public void onRefresh(PullToRefreshBase refreshView) {
							pullsearchView.setVisibility(View.GONE);
						}
					});

			pullsearchView = inflater.inflate(
					R.layout.sublayout_apptype_searchhead, null);
			pullsearchView.setTag("AppTypeFragmentpullsearchView");
			FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			fl.gravity = Gravity.BOTTOM;
			appPullToRefreshListView.getHeaderLayout().addView(pullsearchView,
					fl);

			shwosearchView = inflater.inflate(
					R.layout.sublayout_apptype_searchhead, null);
			shwosearchView.setTag("AppTypeFragmentshwosearchView");
			searchButton = (Button) shwosearchView
					.findViewById(R.id.bt_apptype_search);
			searchEditText = (EditText) shwosearchView
					.findViewById(R.id.ed_apptype_search);
			FrameLayout.LayoutParams fl1 = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			fl1.gravity = Gravity.BOTTOM;
			searchButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (searchEditText.getText() != null
							&& !searchEditText.getText().toString().equals("")) {
						Intent i = new Intent(getActivity(),
								AppListActivity.class);
						i.putExtra("searchWord", searchEditText.getText()
								.toString());
						startActivity(i);
					} else {
						MopUtils.showAnimAndDialog(getActivity(), "提示",
								"请输入搜索内容。", searchEditText);
					}
				}
			});
			appPullToRefreshListView.getHeaderLoadingView().addView(
					shwosearchView, fl1);

			// Single fetch at view creation; this screen has no paging or next-page trigger.
			new AppTypeListThread().start();

			return extendView;
		}

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

		/**
		 * Worker that loads the category list and pictures in one pass.
		 */
		class AppTypeListThread extends Thread {

			public void run() {
				try {
					typeData = (ArrayList<AppType>) NetFactory.getInstance(
							getActivity().getApplicationContext())
							.getAppTypeList();
					picData = (ArrayList<AppListItem>) NetFactory.getInstance(
							getActivity().getApplicationContext())
							.getAppHotPicture("4");
					// Only the category list decides the result code; an empty picture list still
					// yields code 3.
					if (typeData == null) {
						handler.sendEmptyMessage(65);
					} else if (typeData.size() == 0) {
						handler.sendEmptyMessage(66);
					} else {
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

		public class TopVPAdapter extends FragmentStatePagerAdapter {
			public TopVPAdapter(FragmentManager fm) {
				super(fm);
			}

			@Override
			public int getItemPosition(Object object) {
				// Forces page recreation on refresh so new pictures replace old ones.
				return POSITION_NONE;
			}

			@Override
			public int getCount() {
				return picData.size();
			}

			@Override
			public Fragment getItem(int position) {
				// Pages here use the small carousel fragment type.
				return MopArrayListFragment.AppCenterLittleTopArrayListFragment.newInstance(
						picData.get(position), position, apptheme);
			}
		}

		/**
		 * Same recorder as above: stores each URI whose image loaded, once, in a synchronized
		 * static list.
		 */
		private static class AnimateFirstDisplayListener extends
				SimpleImageLoadingListener {

			static final List<String> displayedImages = Collections
					.synchronizedList(new LinkedList<String>());

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (loadedImage != null) {
					if (!displayedImages.contains(imageUri)) {
						displayedImages.add(imageUri);
					}
				}
			}
		}
	}

}
