/*
 * Shows a paged list of subjects with a header that holds a picture carousel, its dot indicators
 * and an optional fengbiao row. onViewCreated creates both adapters, inflates the header, shows
 * cached subjects and carousel pictures from CacheManager at once, then calls startLoading.
 * loadPage always requests a page of subjects and, for page 1 only, also fetches the carousel
 * pictures and the fengbiao data. Responses, clicks, page changes and the carousel timer are
 * handled by separate classes constructed with this fragment, which is why most fields are
 * package-visible. refreshTopPics needs the views that initHeader finds, so initHeader must run
 * first.
 */
package com.lannonex.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.RequestParameters;
import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.activity.R;
import com.lannonex.adapter.SubjectListAdapter;
import com.lannonex.db.CacheManager;
import com.lannonex.model.SubjectBean;
import com.lannonex.model.TopPicInfo;
import com.lannonex.result.FengBiaoResult;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class DttFragement extends AbstractMainFragement {

	private RelativeLayout topPicLayout;
	TextView vpTitle;
	ViewPager viewPager;
	LinearLayout pointGroup;
	RelativeLayout fengbiaoLayout;
	TextView fengbiaoText;
	View mainLine;

	protected SubjectListAdapter adapter;
	protected FengBiaoResult fengBiaoResult;

	FragmentActivity activity;

	/**
	 * Index of the carousel page whose dot is lit and whose title is shown once the first refresh
	 * has run; refreshTopPics reads it but nothing in this class writes it.
	 */
	int currentPosition;
	private View headerView;
	private TopPicPagerAdapter pagerAdapter;
	List<TopPicInfo> topPics = new ArrayList<TopPicInfo>();
	List<ImageView> topPicViews = new ArrayList<ImageView>();
	/**
	 * Set when the first carousel message is posted and cleared in onDestroy; it is
	 * package-visible so code holding this fragment can check it.
	 */
	boolean timerRunning = false;
	/**
	 * Guards the first-run branch in refreshTopPics: while false, page 0 is treated as current and
	 * the carousel timer may be started. Nothing in this class sets it back to false.
	 */
	protected boolean pointsInitialized = false;

	boolean dragUnsettled = false;
	List<SubjectBean> subjects = new ArrayList<SubjectBean>();

	/**
	 * One listener is shared by every carousel image; each image carries its index as its tag, so
	 * the listener can tell which picture was clicked.
	 */
	private View.OnClickListener picClickListener = new TopPicClickListener(this);

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		activity = getActivity();

		// Both adapters must exist before initHeader, which gives pagerAdapter to the ViewPager,
		// and before the list view gets its adapter further down.
		adapter = new SubjectListAdapter(activity, subjects, 0);
		pagerAdapter = new TopPicPagerAdapter();

		// The header is added before setAdapter because older Android versions reject
		// addHeaderView on a ListView that already has an adapter.
		initHeader();

		// Only a fresh, empty list is seeded from the cache (topic list 0) and reloaded, so
		// recreating the view keeps subjects already in memory. The cached rows are added before
		// the adapter is attached, so no notify call is needed.
		if (subjects.size() == 0) {
			List<SubjectBean> cachedSubjects = CacheManager.getInstance().getTopicList(0);
			subjects.addAll(cachedSubjects);
			startLoading();
		}
		// The carousel is seeded from the cache only when empty; refreshTopPics then runs in
		// either case to rebuild the image views for the new header.
		if (topPics.size() == 0) {
			topPics.addAll(CacheManager.getInstance().getTopPics());
		}
		refreshTopPics();
		
		getListView().setAdapter(adapter);
		getListView().setOnItemClickListener(new SubjectItemClickListener(this));

	}

	private void requestTopPics() {
		MopAsyncHttpClient httpClient = new MopAsyncHttpClient();
		// Each request uses a new client with a PersistentCookieStore on the activity, so cookies
		// saved by earlier requests go out with this one.
		PersistentCookieStore myCookieStore = new PersistentCookieStore(activity);
		httpClient.setCookieStore(myCookieStore);

		httpClient.get(activity, "http://api.portal.example/getTopPic.json", new TopPicResponseHandler(this));
	}

	private void requestFxb() {
		MopAsyncHttpClient httpClient = new MopAsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(activity);
		httpClient.setCookieStore(myCookieStore);

		httpClient.get(activity, "http://api.portal.example/getFxb.json",
				new FengBiaoResponseHandler(this));
	}

	private void requestRecommend(int pageNum) {
		MopAsyncHttpClient httpClient = new MopAsyncHttpClient();
		PersistentCookieStore myCookieStore = new PersistentCookieStore(activity);
		httpClient.setCookieStore(myCookieStore);

		RequestParams params = new RequestParams();
		params.put("pageNum", pageNum);
		// Pages hold 20 subjects; pageNum comes from the caller, and page 1 is the one that also
		// triggers the carousel and fengbiao requests in loadPage.
		params.put("pageSize", 20);

		httpClient.get(activity, "http://api.portal.example/getRecomList.json", params,
				new SubjectListResponseHandler(this));
	}

	public void loadBaiduAds(Activity activity) {
		BaiduNative baidu = new BaiduNative(activity, new BaiduNativeAdListener(this));
		// Builds a native ad request for five ads with title, description, icon and main image;
		// the result goes to BaiduNativeAdListener, which receives this fragment.
		RequestParameters requestParameters = new RequestParameters.Builder()
		            .keywords("游戏,职场")
		        .setAdCount(5)
		        .setAdsType(3)
		            .desiredAssets(EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
		                    RequestParameters.NativeAdAsset.DESC,
		                    RequestParameters.NativeAdAsset.ICON_IMAGE,
		                    RequestParameters.NativeAdAsset.MAIN_IMAGE))
		            .confirmDownloading(true)
		            .build();
		baidu.makeRequest(requestParameters);
		}
	
	private void initHeader() {
		// Inflated with a null parent because addHeaderView supplies the list layout params.
		headerView = LayoutInflater.from(activity).inflate(R.layout.main_dtt_head, null);
		getListView().addHeaderView(headerView);

		pointGroup = (LinearLayout) headerView.findViewById(R.id.point_group);
		fengbiaoLayout = (RelativeLayout) headerView.findViewById(R.id.layout_fengbiao);
		topPicLayout = (RelativeLayout) headerView.findViewById(R.id.rl_home_top_pic);
		mainLine = headerView.findViewById(R.id.view_main_line);
		fengbiaoText = (TextView) headerView.findViewById(R.id.tv_fengbiao);
		// Colours follow nightMode here; updateTheme repeats the same four settings so a theme
		// switch needs no re-inflation.
		fengbiaoLayout.setBackgroundColor(nightMode ? getResources().getColor(R.color.bg_main_tab_night) : getResources().getColor(R.color.bg_main_tab_day));
		mainLine.setBackgroundResource(nightMode ? R.color.title_bottom_line_color_night : R.color.title_bottom_line_color_day);
		fengbiaoText.setTextColor(MopUtils.getColorByTheme(activity, nightMode, R.color.color_six3, R.color.color_80));
		fengbiaoText.setCompoundDrawablesWithIntrinsicBounds(nightMode ? R.drawable.main_fengbiao_night : R.drawable.main_fengbiao, 0, 0, 0);
		// The fengbiao row and its divider show only when a result with a non-empty title is
		// already held; on a first creation fengBiaoResult is still null, so the row starts
		// hidden.
		if (fengBiaoResult != null && !StringUtils.isEmpty(fengBiaoResult.getResult().getTitle())) {
			fengbiaoLayout.setVisibility(View.VISIBLE);
			mainLine.setVisibility(View.VISIBLE);
			fengbiaoText.setText(fengBiaoResult.getResult().getTitle());
		} else {
			fengbiaoLayout.setVisibility(View.GONE);
			mainLine.setVisibility(View.GONE);
		}
		vpTitle = (TextView) headerView.findViewById(R.id.tv_vp_title);
		viewPager = (ViewPager) headerView.findViewById(R.id.vp_dtt);
		// The carousel is half the screen width tall, a 2:1 banner: a width of 1080 gives a height
		// of 540.
		topPicLayout.getLayoutParams().height = SettingsPrefs.getPhoneWidth(getActivity()) / 2;
		viewPager.setAdapter(pagerAdapter);

		fengbiaoLayout.setOnClickListener(new HeaderClickListener(this));
	}

	final void refreshTopPics() {

		// Dots and image views are discarded and rebuilt from topPics on every call, so a shorter
		// list leaves no stale pages behind.
		pointGroup.removeAllViews();
		topPicViews.clear();
		if (topPics.size() > 0) {
			// The title background is set only when there is at least one picture; with an empty
			// list the title keeps its layout background.
			vpTitle.setBackgroundColor(getResources().getColor(R.color.head_pic_title_color));
		}
		for (int i = 0; i < topPics.size(); i++) {

			ImageView imageView = new ImageView(activity);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The tag is the picture's index in topPics, read by the shared click listener.
			imageView.setTag(i);
			imageView.setOnClickListener(picClickListener);
			ImageLoader.getInstance().displayImage(topPics.get(i).getPic(), imageView,
					MopUtils.getThemedImageOptions((Context) activity));
			topPicViews.add(imageView);
			
			ImageView point = new ImageView(activity);
			LinearLayout.LayoutParams pointLayoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			pointLayoutParams.rightMargin = 10;
			point.setLayoutParams(pointLayoutParams);
			point.setBackgroundResource(R.drawable.point_bg);
			// On the first run page 0 gets the lit dot and its title. On later runs the dot at
			// currentPosition is lit and the pager is moved there; with three pictures and
			// currentPosition 2, only the third dot is enabled.
			if (i == 0 && !pointsInitialized) {// 首张图片
				point.setEnabled(true);
				vpTitle.setText(topPics.get(0).getTitle());
			} else if (i == currentPosition) {
				point.setEnabled(true);
				viewPager.setCurrentItem(currentPosition);
				vpTitle.setText(topPics.get(i).getTitle());
			} else {
				point.setEnabled(false);
			}
			pointGroup.addView(point);
		}

		// Makes TopPicPagerAdapter report every old page as gone, so the ViewPager swaps in the
		// newly built image views.
		pagerAdapter.notifyDataSetChanged();

		// A new page-change listener replaces the previous one each time, so repeated refreshes do
		// not stack listeners.
		bindPageListener();
		
		vpTitle.setTextColor(MopUtils.getColorByTheme(activity, nightMode, R.color.white, R.color.color_fc));
		
		// The timer starts at most once per instance and only when there is a picture, so
		// getChildAt(0) is never null here. The first message goes out after 3000 ms.
		if (topPics.size() > 0 && !pointsInitialized) {
			handler.sendEmptyMessageDelayed(0, 3000L);
			pointsInitialized = true;
			pointGroup.getChildAt(0).setEnabled(true);
			timerRunning = true;
		}

	}

	/**
	 * Serves the prebuilt ImageViews in topPicViews as pages; each page object is the view itself.
	 */
	private class TopPicPagerAdapter extends PagerAdapter {

		/**
		 * Number of upcoming getItemPosition calls that must still answer POSITION_NONE after a
		 * data change.
		 */
		private int remainingCount;

		@Override
		public void notifyDataSetChanged() {
			// Setting the countdown before the super call matters, because the ViewPager calls
			// getItemPosition during that notification. With three views, the next three calls
			// return POSITION_NONE.
			remainingCount = getCount();
			super.notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// Once the countdown reaches zero the default PagerAdapter answer applies, so later
			// layout passes keep their pages.
			if (remainingCount > 0) {
				remainingCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			return topPicViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A view that still has a parent is returned as it is, because adding a child that
			// already has a parent throws. Positions run from 0 to getCount() - 1, so the modulo
			// keeps them in range.
			if (topPicViews.get(position % topPicViews.size()).getParent() == null) {
				container.addView(topPicViews.get(position % topPicViews.size()));
			}
			return topPicViews.get(position % topPicViews.size());
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view at that index; the same ImageView may be added again by a later
			// instantiateItem.
			container.removeView(topPicViews.get(position % topPicViews.size()));
		}
	}

	private void bindPageListener() {
		viewPager.setOnPageChangeListener(new TopPicPageChangeListener(this));
	}


	/**
	 * The carousel handler gets this fragment and is the target of the delayed message posted in
	 * refreshTopPics.
	 */
	Handler handler = new CarouselHandler(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared after super.onDestroy so code that checks the flag can tell the fragment is
		// gone.
		timerRunning = false;
	}

	@Override
	protected void loadPage(int pageNum) {
		requestRecommend(pageNum);
		// Only the first page also refreshes the carousel and the fengbiao data; later pages fetch
		// subjects alone.
		if (pageNum == 1) {
			requestTopPics();
			requestFxb();
		}
	}

	@Override
	public void updateTheme() {
		// Both fields are set only once the view exists, so a theme change before then only
		// refreshes the adapter. Night mode is read again from SettingsPrefs first.
		if (activity != null && vpTitle != null) {
			nightMode = SettingsPrefs.isNightMode(activity);
			vpTitle.setTextColor(MopUtils.getColorByTheme(activity, nightMode, R.color.white, R.color.color_fc));
			fengbiaoLayout.setBackgroundColor(nightMode ? getResources().getColor(R.color.bg_main_tab_night) : getResources().getColor(R.color.bg_main_tab_day));
			mainLine.setBackgroundResource(nightMode ? R.color.title_bottom_line_color_night : R.color.title_bottom_line_color_day);
			fengbiaoText.setTextColor(MopUtils.getColorByTheme(activity, nightMode, R.color.color_six3, R.color.color_80));
			fengbiaoText.setCompoundDrawablesWithIntrinsicBounds(nightMode ? R.drawable.main_fengbiao_night : R.drawable.main_fengbiao, 0, 0, 0);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
