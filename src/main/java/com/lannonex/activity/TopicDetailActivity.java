/*
 * Shows one topic: a header with its title, summary, image and counts, then a tab bar and pager
 * switching between the hot and newest discussion lists. onCreate reads topicId from the intent,
 * puts the header and tab bar into the shared list layout and builds the two list fragments, both
 * given the same topicId. loadTopic then fetches the topic details, which fillTopicHeader writes
 * into the header. The tab bar and pager each get a listener class holding this activity, which
 * keeps the two in step. onResume reapplies the colours to the activity and to both fragments when
 * the night-mode setting has changed.
 */
package com.lannonex.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.fragments.TopicDetailListFragement;
import com.lannonex.model.TopicSubjectBean;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;
import com.lannonex.util.ToastHelper;
import com.lannonex.util.MopUtils;
import com.lannonex.views.MopViewPager;
import com.lannonex.views.TabBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详细，包括热点讨论及最新讨论两部分
 */
public class TopicDetailActivity extends BaseFragmentActivity {
	private LayoutInflater inflater;
	private LinearLayout rootLayout;
	MopViewPager viewPager;
	TabBar tabBar;
	private FragmentPagerAdapter pagerAdapter;
	TextView titleView, contentView, imageCountView, commentCountView;
	private ImageView topicImage;
	private View topicHeader, dividerView;
	List<Fragment> fragments;

	private TopicDetailListFragement hotFragment;
	private TopicDetailListFragement newFragment;
	TopicSubjectBean topic;
	private String topicId;
	private String[] tabTitles = new String[] { "热门讨论", "最新发表" };
	private boolean nightMode;
	public static boolean isNightMode;
	Context activityContext;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		activityContext = this;
		inflater = LayoutInflater.from(this);
		if (getIntent().getExtras() != null) {
			topicId = getIntent().getStringExtra("topicId");
			// The literal string "null" is rejected too. finish() does not end onCreate, so the
			// rest of setup still runs with the bad id.
			if (StringUtils.isEmpty(topicId) || "null".equals(topicId)) {
				ToastHelper.showToast(activityContext, "查询失败");
				finish();
			}
		}
		nightMode = SettingsPrefs.isNightMode(this);
		rootLayout = (LinearLayout) inflater.inflate(R.layout.activity_ucenter_list, null);
		viewPager = (MopViewPager) rootLayout.findViewById(R.id.ucenter_viewpager);
		setContentView(rootLayout);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		topicHeader = inflater.inflate(R.layout.topic_item_tzpub, null);
		// Placed at index 2; initTabs later inserts the tab bar at index 2 too, pushing the header
		// to index 3, so the tab bar ends up above the header.
		rootLayout.addView(topicHeader, 2);
		// Must run before applyTheme, which colours dividerView and titleView.
		bindHeaderViews();
		// Also needed before applyTheme, which calls tabBar.refresh().
		initTabs();
		loadTopic();
		applyTheme();
	}

	@Override
	protected void onResume() {
		if (nightMode != SettingsPrefs.isNightMode(this)) {
			nightMode = !nightMode;
			applyTheme();
			// Fragments colour themselves, so each is told separately; both exist from initTabs
			// onward.
			hotFragment.updateTheme();
			newFragment.updateTheme();
		}
		super.onResume();
	}

	private void applyTheme() {
		// Repeats toolbar setup each time so its colours follow nightMode.
		setupToolbar(toolbar, "话题详情", true);
		dividerView.setBackgroundColor(MopUtils.getColorByTheme(this, nightMode, R.color.title_bottom_line_color_day,
				R.color.title_bottom_line_color_night));
		findViewById(R.id.layout_title_line).setBackgroundColor(
				MopUtils.getColorByTheme(activityContext, nightMode, R.color.title_bottom_line_color_day,
						R.color.title_bottom_line_color_night));
		findViewById(R.id.mainTitlePager).setBackgroundColor(
				MopUtils.getColorByTheme(this, nightMode, R.color.bg_main_color_day, R.color.bg_main_color_night));
		titleView.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.color_six3, R.color.color_80));
		contentView.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.color_six9, R.color.color_five_c));
		tabBar.refresh();
	}

	private void bindHeaderViews() {
		titleView = (TextView) topicHeader.findViewById(R.id.tv_pub_title);
		contentView = (TextView) topicHeader.findViewById(R.id.tv_pub_content);
		imageCountView = (TextView) topicHeader.findViewById(R.id.tv_pub_img_count);
		commentCountView = (TextView) topicHeader.findViewById(R.id.tv_pub_comment_count);
		topicImage = (ImageView) topicHeader.findViewById(R.id.iv_pub_title);
		dividerView = topicHeader.findViewById(R.id.view_topic_list_head_devider);
		titleView.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.color_six3, R.color.color_80));
		contentView.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.color_six9, R.color.color_five_c));
		imageCountView.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.list_comment_count_color_day,
				R.color.list_comment_count_color_night));
	}

	/**
	 * Reads the topic field and needs it set first; a name "abc" shows as "#abc#", and the summary
	 * is limited to 3 lines.
	 */
	final void fillTopicHeader() {
		titleView.setText("#" + topic.getTopicName() + "#");
		contentView.setText(topic.getSummary());
		contentView.setMaxLines(3);
		// With no image URL the image view is hidden, so no empty space is left.
		if (TextUtils.isEmpty(topic.getImage())) {
			topicImage.setVisibility(View.GONE);
		} else {
			topicImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(topic.getImage(), topicImage);
		}
		// imageCountView shows the hot value, not an image count; commentCountView shows the
		// subject count.
		imageCountView.setText(topic.getHot() + "");
		commentCountView.setText(topic.getSubjectNum() + "");
		topicHeader.setOnClickListener(headerClickListener);
	}

	/**
	 * Built when the activity is constructed, before onCreate; fillTopicHeader attaches it, so the
	 * header is clickable only once the topic has loaded.
	 */
	private View.OnClickListener headerClickListener = new TopicDetailClickListener(this);

	private void initTabs() {
		fragments = new ArrayList<Fragment>();

		hotFragment = new TopicDetailListFragement();
		Bundle hBundle = new Bundle();
		// Both fragments share topicId; only isHot tells them which list to load.
		hBundle.putBoolean("isHot", true);
		hBundle.putString("topicId", topicId);
		hotFragment.setArguments(hBundle);

		newFragment = new TopicDetailListFragement();
		Bundle nBundle = new Bundle();
		nBundle.putBoolean("isHot", false);
		nBundle.putString("topicId", topicId);
		newFragment.setArguments(nBundle);

		fragments.add(hotFragment);
		fragments.add(newFragment);

		tabBar = new TabBar(activityContext, tabTitles, MopUtils.getScreenWidth(activityContext));
		pagerAdapter = new TopicDetailPagerAdapter(this, getSupportFragmentManager());
		rootLayout.addView(tabBar, 2);
		viewPager.setAdapter(pagerAdapter);
		tabBar.setOnTabSelectedListener(new TopicDetailTabListener(this));
		viewPager.setOnPageChangeListener(new TopicDetailPageListener(this));
	}

	private void loadTopic() {
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		PersistentCookieStore cookieStore = new PersistentCookieStore(this);
		client.setCookieStore(cookieStore);
		RequestParams params = new RequestParams();
		params.put("topicId", topicId);
		// TopicSubjectHandler receives this activity to apply the response.
		client.get(this, "http://rest.portal.example/dzh/getTopic.json", params, new TopicSubjectHandler(this));
	}
}
