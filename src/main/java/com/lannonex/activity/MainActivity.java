/*
 * Runs the home screen. It hosts four tab fragments in a swipeable pager with a sliding underline,
 * a banner ad strip filled from an HTTP request, two popup grids for choosing booked boards under
 * the second and third tabs, and an overflow user menu with login-gated entries. onCreate builds
 * everything in a fixed order, because later steps read views and fields that earlier steps bind.
 * The nightMode field records the theme last applied; onResume compares it with the stored
 * preference and re-skins when they differ. Sub-activities started with request codes report back
 * through onActivityResult, which reopens the requested screen and refreshes the user menu.
 */
package com.lannonex.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.adapter.BookingBoardAdapter;
import com.lannonex.db.CacheManager;
import com.lannonex.fragments.AbstractMainFragement;
import com.lannonex.fragments.DttFragement;
import com.lannonex.fragments.DzhFragement;
import com.lannonex.fragments.GzFragement;
import com.lannonex.fragments.TTFragement;
import com.lannonex.manager.Session;
import com.lannonex.model.AdInfo;
import com.lannonex.model.BoardItem;
import com.lannonex.model.LoginResultInfo;
import com.lannonex.model.UserInfo;
import com.lannonex.result.MopAdResult;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;
import com.lannonex.views.CircleImageView;
import com.lannonex.views.MainDialog;
import com.lannonex.views.MopViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick handles the tabs, the banner close button and every overflow-menu entry, switching
 * on the clicked view's id.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	
	/**
	 * Pager showing the fragments list; page changes are reported to MainPageChangeListener, which
	 * receives this activity.
	 */
	MopViewPager mainPager;
	/**
	 * Built once in initFragments; list index equals tab position 0..3, and the pager adapter
	 * returns these same instances.
	 */
	private List<Fragment> fragments;
	private TabPagerAdapter tabAdapter;
	/**
	 * Bound in setupToolbar, so setupToolbar must run before bindListeners and applyTheme, which
	 * both dereference it.
	 */
	MainDialog mainDialog;
	
	private RelativeLayout mainLayout;
	private FrameLayout tabLineParams_holder;
	/**
	 * Read in onSaveInstanceState only when non-null; setupTabLine works on a local variable of
	 * the same name, not on this field.
	 */
	FrameLayout.LayoutParams tabLineParams;
	ImageView tabLine;
	/**
	 * Display width in pixels, set in setupTabLine; buildMoreMenu divides it by 8 for the
	 * portrait, so setupTabLine has to run first.
	 */
	int screenWidth;
	
	TextView tabDttText;
	TextView tabDzhText;
	TextView tabTtText;
	TextView tabGzText;
	private LinearLayout tabDttLayout;
	private RelativeLayout tabDzhLayout;
	private RelativeLayout tabTtLayout;
	private LinearLayout tabGzLayout;
	private ImageView dzhArrow;
	private ImageView ttArrow;
	View maskView;
	private View titleLine_holder;
	
	private ImageView closeBannerButton;
	private FrameLayout bannerContainer;
	private ViewPager bannerPager;
	private BannerAdapter bannerPagerAdapter;
	/**
	 * Contents of the first board popup: filled lazily by showBoardPopup, and cleared in
	 * onActivityResult for request 1002 to force a reload.
	 */
	List<BoardItem> boardItems=new ArrayList<BoardItem>();;
	/**
	 * Contents of the second board popup, with the same lazy fill, cleared for request 1004.
	 */
	List<BoardItem> sectionItems=new ArrayList<BoardItem>();;
	
	private GridView boardGrid;
	private GridView sectionGrid;
	private BookingBoardAdapter boardGridAdapter;
	private BookingBoardAdapter sectionGridAdapter;
	PopupWindow boardPopup;
	PopupWindow sectionPopup;
	
	/**
	 * Banner ads: showAds appends to this list, and showBannerAds drops entries whose picture was
	 * dismissed under today's key.
	 */
	List<AdInfo> adList=new ArrayList<AdInfo>();;
	/**
	 * One ImageView per remaining adList entry, tagged with that entry's index so the shared click
	 * listener can find its ad.
	 */
	List<ImageView> bannerImages=new ArrayList<ImageView>();;
	List<AdInfo> bannerInfos=new ArrayList<AdInfo>();;
	/**
	 * A single listener shared by every banner image; it tells banners apart by their integer tag.
	 */
	private View.OnClickListener bannerClickListener = new MainAdClickListener(this);
	
	Context appContext;
	/**
	 * Reset by fetchUserInfo just before each user-info request.
	 */
	long startTime = System.currentTimeMillis();

	PopupWindow moreMenuPopup;// 用户信息菜单
	private LinearLayout moreMenuLayout;
	private View userViewLayout;
	private TextView nightToggleView;
	private ImageView messageIcon;
	/**
	 * Selected tab index 0..3. applyTheme reads it to pick the highlighted label, and onClick
	 * reads it to decide whether a tab tap switches pages or opens a popup.
	 */
	int currentTab;
	/**
	 * Set to true as soon as fetchUserInfo issues its request, before any response arrives.
	 */
	boolean userInfoRequested = false;
	TextView adTextView;
	View adDivider;
	TextView adMenuView;
	private LinearLayout loginNowLayout;
	private TextView loginNowText;
	private View userInfoLayout;
	TextView nicknameView;
	CircleImageView portraitView;
	TextView levelView;
	Button punchClockButton;
	TextView continuousView;
	TextView mpView;
	TextView tagView;
	private View divider1;
	private View divider2;
	private View divider3;
	private View divider4;
	private View divider5;
	private View divider6;
	private View divider7;

	private TextView equipmentView;

	private TextView readedView;

	private TextView followView;

	private TextView collectView;

	private TextView tieziView;
	/**
	 * Both taken from the launching intent; a detail screen opens only when the channel is
	 * positive and the subId is non-empty.
	 */
	private String subId_holder;
	private int channelId;
	String launchAdUrl;
	/**
	 * Theme last applied to this screen; onResume compares it with the stored preference to detect
	 * a switch made elsewhere.
	 */
	boolean nightMode;
	/**
	 * Copied into mpView by applyTheme only when it is longer than two characters.
	 */
	protected String statusText;
	
	Toolbar toolbar;
	/**
	 * Passed to the board grid adapters along with nightMode.
	 */
	protected int boardType;
	protected int sectionType;
	protected MopAdResult adResult;
	
	/**
	 * Static, so any screen can set it. onResume refreshes the user menu only when the flag is set
	 * and the menu is showing; a logged-in refresh clears it.
	 */
	public static boolean needUserRefresh = false;
	/**
	 * Saved under "mLeftMargin" with the instance state.
	 */
	int leftMargin;

	/**
	 * Step order matters. bindMainViews binds tabLine and tabDttText, which setupTabLine measures;
	 * setupTabLine sets screenWidth for buildMoreMenu; initFragments must precede setupViewPager;
	 * applyTheme needs mainDialog from setupToolbar. The last two steps may start another activity
	 * on top of this one.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = MainActivity.this;
		nightMode=SettingsPrefs.isNightMode(MainActivity.this);
		setContentView(R.layout.activity_main);
		setupToolbar();
		bindMainViews();
		setupTabLine(savedInstanceState);
		buildMoreMenu();
		initFragments();
		bindListeners();
		setupViewPager();
		applyTheme();
		buildBoardPopups();
		loadBannerAds();
		restoreSession();
		handleLaunchAd();
		handleTopicIntent();
	}

	/**
	 * Opens WebViewActivity with the intent's "launch_ad_url" extra passed as "url"; a null or
	 * empty extra opens nothing.
	 */
	private void handleLaunchAd() {
		launchAdUrl = getIntent().getStringExtra("launch_ad_url");
		if (!StringUtils.isEmpty(launchAdUrl)) {
			Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
			intent.putExtra("url", launchAdUrl);
			startActivity(intent);
		}
	}

	/**
	 * A missing "channel" extra defaults to 0, so nothing opens. For example, channel=3 with an
	 * empty subId also opens nothing; channel=3 with a subId forwards both to PostDetailActivity.
	 */
	private void handleTopicIntent() {
		subId_holder = getIntent().getStringExtra("subId");
		channelId = getIntent().getIntExtra("channel", 0);
		if (channelId > 0 && !StringUtils.isEmpty(subId_holder)) {
			Intent intent = new Intent(MainActivity.this, PostDetailActivity.class);
			intent.putExtra("channel", channelId);
			intent.putExtra("subId", subId_holder);
			startActivity(intent);
		}
	}

	/**
	 * Only checks the stored update URL; when it is non-null and non-empty, an update dialog is
	 * shown. No other state is read here.
	 */
	private void restoreSession() {
		 
		String updateUrl=SettingsPrefs.getUpdateUrl(MainActivity.this);
        if (updateUrl!=null&&updateUrl.length()>0) {//若有新版本，则提示更新
			MopUtils.showUpdateDialog(MainActivity.this,updateUrl);
		}
	}
	
	/**
	 * Stores the tab underline margin only when tabLineParams has been assigned, and always stores
	 * leftMargin.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			if (tabLineParams != null) {
				outState.putInt("mTabLineMargin", tabLineParams.leftMargin);
			}
			outState.putInt("mLeftMargin", leftMargin);
		}

	}

	/**
	 * Both checks run on every return to this screen, so changes made in settings or user screens
	 * show up without recreating the activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		if (nightMode != SettingsPrefs.isNightMode(MainActivity.this)) {//切换了模式，切换主题
			switchTheme(SettingsPrefs.isNightMode(MainActivity.this));
		}
		if (moreMenuPopup != null && moreMenuPopup.isShowing()&& needUserRefresh) {//若用户菜单显示且需刷新
			refreshUserState();
		}
	}

	/**
	 * TabSwitchRunnable is posted, so it runs after onCreate and the other queued UI work finish,
	 * not while the pager is still being set up.
	 */
	private void setupViewPager() {
		tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
		mainPager.setAdapter(tabAdapter);
		
		mainPager.post(new TabSwitchRunnable(this));
	}
		
	/**
	 * The mask view and dialog listeners also receive this activity, so they can reach its fields.
	 */
	private void bindListeners() {

		mainPager.setOnPageChangeListener( new MainPageChangeListener(this));
		mainDialog.setListener(new MainDialogMaskListener(this));
		maskView.setOnClickListener(new ToggleClickListener(this));
	}
	
	
	/**
	 * Only the first launch ad's image is requested. Banners are shown only when the list is
	 * non-empty and the ad setting's isYiAd() is false; otherwise the banner container is hidden.
	 */
	void showAds(List<AdInfo> launchAds, List<AdInfo> bannerAds) {
		
		if (launchAds!=null&&launchAds.size()>0) {//若有广告数据,则展示某张广告图片
			loadAdImage(launchAds.get(0));
		}
		if (bannerAds != null && bannerAds.size() > 0 && !SettingsPrefs.getAdSetting(MainActivity.this).isYiAd()) {//如果轮播列表不为空
			
			if (bannerPagerAdapter != null) {
				bannerPagerAdapter.notifyDataSetChanged();//提醒Adapter数据有改变
			}
			// Appends, so ads from earlier calls stay in the list.
			adList.addAll(bannerAds);//把bannerAds放进adList
			
			if (adList.size() > 0) {//adList不为空
				showBannerAds();
			}
		} else {
			bannerContainer.setVisibility(View.GONE);
		}
	}

		
	/**
	 * Finds every view of the main layout and registers this activity as the click handler for the
	 * four tabs and the banner close button.
	 */
	private void bindMainViews() {
		
		mainLayout=(RelativeLayout) findViewById(R.id.layout_main);
		tabLineParams_holder=(FrameLayout) findViewById(R.id.main_tab_layout);
		
		tabLine = (ImageView) findViewById(R.id.iv_tab_line);
		
		
		mainPager = (MopViewPager) findViewById(R.id.main_viewpager);
		
		tabDttLayout=(LinearLayout) findViewById(R.id.layout_tab_dtt);
		tabDzhLayout=(RelativeLayout) findViewById(R.id.layout_tab_dzh);
		tabTtLayout=(RelativeLayout) findViewById(R.id.layout_tab_tt);
		tabGzLayout=(LinearLayout) findViewById(R.id.layout_tab_gz);
		dzhArrow=(ImageView) findViewById(R.id.img_arrows_dzh);
		ttArrow=(ImageView) findViewById(R.id.img_arrows_tt);
		
		tabDttText=(TextView) findViewById(R.id.tv_dtt);
		tabDzhText=(TextView) findViewById(R.id.tv_dzh);
		tabTtText=(TextView) findViewById(R.id.tv_tt);
		tabGzText=(TextView) findViewById(R.id.tv_gz);
		maskView=findViewById(R.id.view_mask);
		titleLine_holder=findViewById(R.id.view_main_title_line);
		
	
		bannerContainer = (FrameLayout) findViewById(R.id.fl_topic_bannerad);//轮播广告
		
		bannerPager = (ViewPager) findViewById(R.id.vp_main_bannerad);
		closeBannerButton = (ImageView) findViewById(R.id.btn_topic_closebanner);
		// Banner height is one eighth of the phone width; for example, a width of 1080 gives a
		// 1080x135 pager.
		bannerPager.setLayoutParams(new FrameLayout.LayoutParams(
				SettingsPrefs.getPhoneWidth(this), SettingsPrefs.getPhoneWidth(this)/8));
		
		tabDttLayout.setOnClickListener(this);
		tabDzhLayout.setOnClickListener(this);
		tabTtLayout.setOnClickListener(this);
		tabGzLayout.setOnClickListener(this);
		closeBannerButton.setOnClickListener(this);//关闭轮播按钮监听
	}

	
	/**
	 * Resets the stored ad to an empty string before asking for fresh ad data; AdLoadHandler
	 * receives the response along with this activity.
	 */
	private void loadBannerAds() {//获取广告数据
				
		SettingsPrefs.setAd(MainActivity.this, "");
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(this));
		client.get(this, "http://api.portal.example/guanggao.json",
				new AdLoadHandler(this));
	}

	/**
	 * Skips the download when this ad's URL is already stored with today's key. Banners are keyed
	 * by picture instead, in showBannerAds and onClick.
	 */
	void loadAdImage(AdInfo adInfo) {
		if (!MopUtils.getTodayKey().equals(SettingsPrefs.getAdClickValue(this, adInfo.getUrl()))) {
			ImageLoader.getInstance().loadImage(adInfo.getPic(), MopUtils.getPlainImageOptions(MainActivity.this), new AdImageLoadListener(this, adInfo));
		}
	}

	/**
	 * Stepping i back after a removal keeps the next entry from being skipped. For [A,B,C] with A
	 * dismissed: index 0 is removed, i becomes -1 and then 0, and B is checked next.
	 */
	final void showBannerAds() {
		for (int i = 0; i < adList.size(); i++) {
			if (MopUtils.getTodayKey().equals(SettingsPrefs.getAdClickValue(this, adList.get(i).getPic()))) {
				adList.remove(i);
				i--;
			}
		}
		// A fresh adapter is created on each call, before the views it will serve are built.
		bannerPagerAdapter = new BannerAdapter();
		bannerContainer.setVisibility(View.VISIBLE);
		for (int i = 0; i < adList.size(); i++) {
			ImageView bannerImage = new ImageView(this);
			bannerImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			bannerImage.setAdjustViewBounds(true);
			bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
			// The tag is the index into the filtered adList, so it matches only after the removal
			// loop above.
			bannerImage.setTag(i);
			bannerImage.setOnClickListener(bannerClickListener);
			ImageLoader.getInstance().displayImage(adList.get(i).getPic(),bannerImage);
			bannerImages.add(bannerImage);
		}
		bannerPager.setAdapter(bannerPagerAdapter);
		// When every ad was dismissed today, no images exist and the strip is hidden again.
		if (bannerImages.size() == 0) {
			bannerContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Re-reads the preference first, so every color below follows the stored mode and not a stale
	 * nightMode field.
	 */
	private void applyTheme() {//动态切换主题，动态设置背景色，tabLine图片颜色，字体色
		nightMode=SettingsPrefs.isNightMode(MainActivity.this);
		mainLayout.setBackgroundColor(MopUtils.getColorByTheme(this, nightMode, R.color.bg_main_color_day, R.color.bg_main_color_night));
		tabDttText.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.white, R.color.color_sixc));
		tabDzhText.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.color_six3, R.color.color_six_b));
		tabTtText.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.color_six3, R.color.color_six_b));
		tabGzText.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.color_six3, R.color.color_six_b));
		tabLineParams_holder.setBackgroundColor(MopUtils.getColorByTheme(MainActivity.this, nightMode,
				R.color.bg_main_tab_day, R.color.bg_main_tab_night));
		tabLine.setBackgroundResource(nightMode ? R.drawable.main_tab_item_bg_night: R.drawable.main_tab_item_bg);
		dzhArrow.setImageResource(nightMode ? R.drawable.tab_angle_night: R.drawable.tab_angle);
		ttArrow.setImageResource(nightMode ? R.drawable.tab_angle_night : R.drawable.tab_angle);
		mainDialog.findViewById(R.id.layout_main_dialog).setBackgroundColor(
				MopUtils.getColorByTheme(MainActivity.this,nightMode, R.color.main_dialog_bg_day, R.color.main_dialog_bg_night));
		
		// adTextView is bound here, so setupAdDialog must not run before this method.
		final Button button = (Button) mainDialog.findViewById(R.id.btn_cancel);
		adTextView= (TextView) mainDialog.findViewById(R.id.tv_dialog_ad);
		button.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.white, R.color.main_dialog_btn_text_color_night));

		titleLine_holder.setBackgroundColor(MopUtils.getColorByTheme(appContext, nightMode, R.color.title_bottom_line_color_day,
				R.color.title_bottom_line_color_night));
		// Sets all four labels to the unselected color; the switch below then re-highlights only
		// currentTab, so this call must come before it.
		applyTabTextColors();
		// tabAdapter is null until setupViewPager runs. Only the fragment at the selected position
		// is told to update its theme.
		if (tabAdapter != null) {
			((AbstractMainFragement) tabAdapter.getItem(currentTab))
					.updateTheme();
		}
		switch (currentTab) {
		case 0:
			tabDttText.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.white, R.color.color_sixc));
			break;
		case 1:
			tabDzhText.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.white, R.color.color_sixc));
			break;
		case 2:
			tabTtText.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.white, R.color.color_sixc));
			break;
		case 3:

			tabGzText.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.white, R.color.color_sixc));
			break;
		}

		// The user-menu views exist only after buildMoreMenu has created the popup.
		if (moreMenuPopup != null) {
			int textColor = MopUtils.getColorByTheme(this, nightMode, R.color.white, R.color.color_sixc);
			nicknameView.setTextColor(textColor);
			levelView.setTextColor(textColor);
			continuousView.setTextColor(textColor);
			mpView.setTextColor(textColor);

			if (!TextUtils.isEmpty(statusText) && statusText.length() > 2) {
				mpView.setText(statusText);
			}

			punchClockButton.setBackgroundResource(nightMode ? R.drawable.selector_btn_orange_bg_night
					: R.drawable.selector_btn_orange_bg);

			// An enabled punch button gets orangered text in both modes; a disabled one gets the
			// night disabled color or white.
			punchClockButton.setTextColor(getResources().getColor(nightMode?( punchClockButton.isEnabled() ?R.color.orangered
					:R.color.text_unable_color_night): (punchClockButton.isEnabled() ? R.color.orangered
					: R.color.white)));

			punchClockButton.refreshDrawableState();

			loginNowText.setTextColor(textColor);
			// This label names the mode a tap switches to; onClick reads it back to decide the
			// direction.
			nightToggleView.setText(nightMode ? "日间模式" : "夜间模式");
			nightToggleView.setCompoundDrawablesWithIntrinsicBounds(nightMode ? R.drawable.btn_night_night
					: R.drawable.btn_night2_night, 0, 0, 0);
			mpView.setCompoundDrawablesWithIntrinsicBounds(nightMode ? R.drawable.ico_mp_night
					: R.drawable.ico_mp, 0, 0, 0);
			moreMenuLayout.setBackgroundColor(MopUtils.getColorByTheme(this, nightMode, R.color.white, R.color.bg_title_night));
			userViewLayout.setBackgroundResource(nightMode ? R.drawable.userinfo_bg_night : R.drawable.userinfo_bg);
			messageIcon.setImageResource(nightMode ? R.drawable.userinfo_message_night : R.drawable.userinfo_message);

			int dividerColor = MopUtils.getColorByTheme(appContext, nightMode,
					R.color.default_line, R.color.title_bottom_line_color_night);
			divider1.setBackgroundColor(dividerColor);
			divider2.setBackgroundColor(dividerColor);
			divider3.setBackgroundColor(dividerColor);
			divider4.setBackgroundColor(dividerColor);
			divider5.setBackgroundColor(dividerColor);
			divider6.setBackgroundColor(dividerColor);
			divider7.setBackgroundColor(dividerColor);
			adDivider.setBackgroundColor(dividerColor);
		}
	}

	/**
	 * Resets all four tab labels to the unselected color for the current nightMode.
	 */
	protected void applyTabTextColors() {
		if (nightMode) {
			tabDttText.setTextColor(getResources().getColor(R.color.main_tab_item_text_bg_night));
			tabDzhText.setTextColor(getResources().getColor(R.color.main_tab_item_text_bg_night));
			tabTtText.setTextColor(getResources().getColor(R.color.main_tab_item_text_bg_night));
			tabGzText.setTextColor(getResources().getColor(R.color.main_tab_item_text_bg_night));
		} else {
			tabDttText.setTextColor(getResources().getColor(R.color.color_six3));
			tabDzhText.setTextColor(getResources().getColor(R.color.color_six3));
			tabTtText.setTextColor(getResources().getColor(R.color.color_six3));
			tabGzText.setTextColor(getResources().getColor(R.color.color_six3));
		}
	}

	/**
	 * Underline width is the measured label text plus 10 px; for example, a label measuring 96 px
	 * gives 106 px. Positioning is posted to TabLineLayoutTask with the saved state, so it runs
	 * after the current UI-thread work finishes.
	 */
	private void setupTabLine(Bundle savedInstanceState) {

		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth=dm .widthPixels;

		final FrameLayout.LayoutParams tabLineParams = (FrameLayout.LayoutParams) tabLine
				.getLayoutParams();
		tabLineParams.width = (int) tabDttText.getPaint().measureText(
				tabDttText.getText().toString())+10;
		tabDttText.post(new TabLineLayoutTask(this, savedInstanceState, tabLineParams));
	}

	/**
	 * Adding order fixes the tab indices (0 Dtt, 1 Dzh, 2 TT, 3 Gz) that onClick and applyTheme's
	 * switch depend on.
	 */
	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		fragments.clear();
		fragments.add(new DttFragement());
		
		fragments.add(new DzhFragement());
		fragments.add(new TTFragement());
		fragments.add(new GzFragement());
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * Also called again from switchTheme to swap the logo and background. Each call rebinds
	 * mainDialog and sets a new menu listener.
	 */
	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		toolbar.setLogo(nightMode?R.drawable.logo_mop_night:R.drawable.logo_mop);
		toolbar.setBackgroundColor(MopUtils.getColorByTheme(this, nightMode, R.color.bg_title_day, R.color.bg_title_night));
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.showOverflowMenu();
		
		this.setSupportActionBar(toolbar);
		
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		
		mainDialog = (MainDialog) findViewById(R.id.main_dialog);
		
		toolbar.setOnMenuItemClickListener(new MainMenuItemListener(this));
	}
	/**
	 * The first cell is always "所有", followed by the type-0 booked boards from CacheManager. A new
	 * adapter is built on each call so it picks up the current boardType and nightMode. Callers
	 * show the popup themselves.
	 */
	private void showBoardPopup() {
		if (boardItems.size() == 0) {
			BoardItem bItem = new BoardItem();
			bItem.setName("所有");
			boardItems.add(bItem);
			
			List<BoardItem> bookedBoards = CacheManager.getInstance().getBookedBoards(0);
			boardItems .addAll( bookedBoards);
		}
		
		boardGridAdapter = new BookingBoardAdapter(boardItems,this,boardType,nightMode);
		boardGrid.setAdapter(boardGridAdapter);
		boardGrid.setOnItemClickListener(new MainBoardItemClickListener(this));
		
	}
	
	/**
	 * Same as showBoardPopup, but for type-1 boards, sectionType and the second grid.
	 */
	private void showSectionPopup() {
		
		if (sectionItems.size() == 0) {
			BoardItem bItem = new BoardItem();
			bItem.setName("所有");
			sectionItems.add(bItem);
			
			List<BoardItem> bookedBoards = CacheManager.getInstance().getBookedBoards(1);
			sectionItems.addAll(bookedBoards);
		}
		
		sectionGridAdapter = new BookingBoardAdapter(sectionItems,this,sectionType,nightMode);
		sectionGrid.setAdapter(sectionGridAdapter);
		sectionGrid.setOnItemClickListener(new MainSubBoardItemClickListener(this));
	}

	/**
	 * Both popups inflate the same layout and span the full phone width. A background drawable
	 * together with outside-touchable and focusable lets a touch outside or the back key dismiss
	 * them. switchTheme rebuilds both, so their grids are rebound to the new views.
	 */
	private void buildBoardPopups() {
		
		LinearLayout popupView = (LinearLayout) (LayoutInflater.from(this).inflate(R.layout.main_popupwindow_board, null));
		boardGrid = (GridView) popupView.findViewById(R.id.gv_main_popuwindow);
		popupView.setBackgroundColor(MopUtils.getColorByTheme(this, nightMode, R.color.white, R.color.gv_board_pw_bg_night));
		boardPopup = new PopupWindow(this);
		boardPopup.setBackgroundDrawable(new BitmapDrawable());
		boardPopup.setWidth(SettingsPrefs.getPhoneWidth(this));
		boardPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		boardPopup.setOutsideTouchable(true);
		boardPopup.setFocusable(true);
		boardPopup.setContentView(popupView);
		
		LinearLayout sectionPopupView = (LinearLayout) (LayoutInflater.from(this).inflate(R.layout.main_popupwindow_board, null));
		sectionGrid = (GridView) sectionPopupView.findViewById(R.id.gv_main_popuwindow);
		sectionPopupView.setBackgroundColor(MopUtils.getColorByTheme(this, nightMode, R.color.white, R.color.gv_board_pw_bg_night));
		sectionPopup = new PopupWindow(this);
		sectionPopup.setBackgroundDrawable(new BitmapDrawable());
		sectionPopup.setWidth(SettingsPrefs.getPhoneWidth(MainActivity.this));
		sectionPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		sectionPopup.setOutsideTouchable(true);
		sectionPopup.setFocusable(true);
		sectionPopup.setContentView(sectionPopupView);
	}

	/**
	 * The popup is two thirds of the phone width; for example, 1080 gives 720. Every entry routes
	 * its clicks to this activity's onClick.
	 */
	private void buildMoreMenu() {

		moreMenuLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.more_overflow_menu, null);

		userViewLayout = moreMenuLayout.findViewById(R.id.layout_more_menu_userview);

		moreMenuPopup = new PopupWindow(this);
		moreMenuPopup.setBackgroundDrawable(new BitmapDrawable());
		moreMenuPopup.setWidth(SettingsPrefs.getPhoneWidth(MainActivity.this) * 2 / 3);
		moreMenuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		moreMenuPopup.setOutsideTouchable(true);
		moreMenuPopup.setFocusable(true);
		moreMenuPopup.setContentView(moreMenuLayout);

		loginNowLayout = (LinearLayout) moreMenuLayout.findViewById(R.id.layout_more_menu_login_now);
		loginNowText=(TextView) moreMenuLayout.findViewById(R.id.tv_more_menu_loginnow);
		userInfoLayout= moreMenuLayout.findViewById(R.id.layout_more_menu_userinfo);
		loginNowLayout.setOnClickListener(this);

		equipmentView = (TextView) moreMenuLayout.findViewById(R.id.tv_more_pw_my_equpment);
		equipmentView.setOnClickListener(this);
		readedView = (TextView) moreMenuLayout.findViewById(R.id.tv_more_pw_my_read);
		readedView.setOnClickListener(this);
		followView = (TextView) moreMenuLayout.findViewById(R.id.tv_more_pw_my_follow);
		followView.setOnClickListener(this);
		tieziView = (TextView) moreMenuLayout.findViewById(R.id.tv_more_pw_my_tiezi);
		tieziView.setOnClickListener(this);
		collectView = (TextView) moreMenuLayout.findViewById(R.id.tv_more_pw_my_collect);
		collectView.setOnClickListener(this);
		adMenuView = (TextView) moreMenuLayout.findViewById(R.id.tv_more_pw_ad);
		adMenuView.setOnClickListener(this);
		moreMenuLayout.findViewById(R.id.tv_more_pw_setting).setOnClickListener(this);

		nicknameView = (TextView) moreMenuLayout.findViewById(R.id.tv_userinfo_nicname);
		nicknameView.setText("");
		nicknameView.setOnClickListener(this);
		nightToggleView = (TextView) moreMenuLayout.findViewById(R.id.tv_userinfo_my_msg);
		nightToggleView.setOnClickListener(this);
		portraitView = (CircleImageView) moreMenuLayout.findViewById(R.id.iv_userinfo_portrait);
		portraitView.setMinimumWidth(screenWidth / 8);
		portraitView.setOnClickListener(this);
		messageIcon = (ImageView) moreMenuLayout.findViewById(R.id.iv_bot);
		messageIcon.setOnClickListener(this);
		tagView=(TextView) moreMenuLayout.findViewById(R.id.tv_tag);
		levelView = (TextView) moreMenuLayout.findViewById(R.id.tv_userinfo_level);
		levelView.setOnClickListener(this);
		punchClockButton = (Button) moreMenuLayout.findViewById(R.id.btn_userinfo_punchclock);
		punchClockButton.setOnClickListener(this);
		continuousView = (TextView) moreMenuLayout.findViewById(R.id.tv_userinfo_continu);
		mpView = (TextView) moreMenuLayout.findViewById(R.id.tv_userinfo_mp);

		divider1 = moreMenuLayout.findViewById(R.id.more_line_1);
		divider2 = moreMenuLayout.findViewById(R.id.more_line_2);
		divider3 = moreMenuLayout.findViewById(R.id.more_line_3);
		divider4 = moreMenuLayout.findViewById(R.id.more_line_4);
		divider5 = moreMenuLayout.findViewById(R.id.more_line_5);
		divider6 = moreMenuLayout.findViewById(R.id.more_line_6);
		divider7 = moreMenuLayout.findViewById(R.id.more_line_7);
		adDivider = moreMenuLayout.findViewById(R.id.more_line_ad);
	}
	
	/**
	 * Needs adTextView, which applyTheme binds; calling this first would dereference null.
	 */
	final void setupAdDialog() {
		
		mainDialog.setCallback(new MainPublishOptionListener(this));
		adTextView.setOnClickListener(new UrlTagClickListener(this));
	}

	/**
	 * Persists the choice before applyTheme, because applyTheme re-reads the preference rather
	 * than using the parameter.
	 */
	private void switchTheme(boolean nightMode) {
		
		SettingsPrefs.setNightMode(MainActivity.this, nightMode);
		applyTheme();
		setupToolbar();
		buildBoardPopups();
	}
	
	/**
	 * Returns prebuilt instances instead of creating fragments, so applyTheme can call getItem to
	 * reach the live fragment.
	 */
	private class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}
	
	/**
	 * Serves the views in bannerImages; positions are taken modulo the list size.
	 */
	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return bannerImages.size();
		}

		@SuppressWarnings("deprecation")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// A view that already has a parent cannot be added again, so it is added only when
			// detached.
			if (bannerImages.get(position % bannerImages.size()).getParent() == null) {
				container.addView(bannerImages.get(position % bannerImages.size()));
			}
			return bannerImages.get(position % bannerImages.size());
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The size guard avoids a modulo by zero, which would throw ArithmeticException when
			// the list is empty.
			if (bannerImages.size() > 0) {
				container.removeView(bannerImages.get(position % bannerImages.size()));
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Records every banner picture under today's key, so showBannerAds filters them out while
		// that key stays the same.
		case R.id.btn_topic_closebanner:
			bannerContainer.setVisibility(View.GONE);
			
			for (int i = 0; i < adList.size(); i++) {
				if (adList.get(i).getPic() != null) {
					SettingsPrefs.setAdClickValue(this, adList
							.get(i).getPic(), MopUtils.getTodayKey());
				}
			}
			break;
		
		case R.id.layout_tab_dtt:
			mainPager.setCurrentItem(0);
			break;
		// The first tap on this tab switches pages and resets the label. A second tap while it is
		// already selected, with the arrow visible, fills and shows the board popup.
		case R.id.layout_tab_dzh:
			if (dzhArrow.isShown()) {
				if (currentTab == 1) {
					showBoardPopup();
					// The x offset is the full phone width, the same offset every popup in this
					// screen uses.
					boardPopup.showAsDropDown(dzhArrow, SettingsPrefs.getPhoneWidth(MainActivity.this), 0);
				}
			}
			if (currentTab!=1) {
				tabDzhText.setText("大杂烩");
				mainPager.setCurrentItem(1);
			}
			break;
		case R.id.layout_tab_tt:
			if (ttArrow.isShown()) {
				if (currentTab == 2) {
					showSectionPopup();
					sectionPopup.showAsDropDown(ttArrow, SettingsPrefs.getPhoneWidth(MainActivity.this), 0);
				}
			}
			if (currentTab!=2) {
				mainPager.setCurrentItem(2);
			}
			
			break;
		case R.id.layout_tab_gz:
			mainPager.setCurrentItem(3);
			
			break;
		case R.id.layout_more_menu_login_now:
			startActivityForResult(new Intent(MainActivity.this,LoginActivity.class), 1101);
			break;
		case R.id.iv_userinfo_portrait:
		case R.id.tv_userinfo_nicname:
		case R.id.tv_userinfo_level:
			
			startActivityForResult(new Intent(MainActivity.this, UserCenterActivity.class), 1110);
			break;
		case R.id.btn_userinfo_punchclock:
			punchClock();
			break;
		case R.id.iv_bot:
			startActivityForResult(new Intent(MainActivity.this,UserMessageActivity.class), 1108);
			
			break;
		case R.id.tv_userinfo_my_msg:// 切换主题
			
			// The direction comes from the label text rather than the preference; the label is
			// then flipped to name the opposite mode.
			if ("夜间模式".equals(nightToggleView.getText())) {

				switchTheme(true);
				nightToggleView.setText("日间模式");

			} else {
				switchTheme(false);
				nightToggleView.setText("夜间模式");
			}
			applyWindowAlpha();
			break;
			
		case R.id.tv_more_pw_my_follow:
			// Each login-gated entry uses its own request code (1102 to 1106), so onActivityResult
			// can open the requested screen after a successful login.
			if(!SettingsPrefs.isLoggedIn(appContext)){
				startActivityForResult(new Intent(MainActivity.this,LoginActivity.class), 1102);
			}else{
				startActivity(new Intent(MainActivity.this,MyFollowListActivity.class));
			}
			break;
		case R.id.tv_more_pw_my_tiezi:
			if(!SettingsPrefs.isLoggedIn(appContext)){
				startActivityForResult(new Intent(MainActivity.this,LoginActivity.class), 1103);
			}else{
				startActivity(new Intent(MainActivity.this,MyTieziListActivity.class));
			}
			break;
		case R.id.tv_more_pw_my_collect:
			if(!SettingsPrefs.isLoggedIn(appContext)){
				startActivityForResult(new Intent(MainActivity.this,LoginActivity.class),1104);
			}else{
				startActivity(new Intent(MainActivity.this,MyCollecListActivity.class));
			}
			break;
		case R.id.tv_more_pw_my_equpment:
			
			if(!SettingsPrefs.isLoggedIn(appContext)){
				startActivityForResult(new Intent(MainActivity.this,LoginActivity.class), 1105);
			}else{
				// Uses 1101, the same code as login, so returning from the equipment list also
				// refreshes the user menu.
				startActivityForResult(new Intent(MainActivity.this,EquipmentListActivity.class), 1101);
			}
			break;
		case R.id.tv_more_pw_my_read:
			if(!SettingsPrefs.isLoggedIn(appContext)){
				startActivityForResult(new Intent(MainActivity.this,LoginActivity.class), 1106);
			}else{
				startActivity(new Intent(MainActivity.this,MyReadedListActivity.class));
			}
			break;
		case R.id.tv_more_pw_setting:
			startActivityForResult(new Intent(MainActivity.this,SettingActivity.class), 1107);
			break;
		case R.id.tv_more_pw_ad:
			Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
			// The URL comes from the view's tag; an unset tag becomes the string "null".
			intent.putExtra("url", String.valueOf(adMenuView.getTag()));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	

	
	/**
	 * If the mask is showing, it is hidden together with the dialog. Otherwise the theme is set
	 * from the night preference, and an exit confirmation opens with MainExitConfirmListener on
	 * the positive button.
	 */
	@Override
	public void onBackPressed() {
		if (maskView.isShown()) {
			maskView.setVisibility(View.GONE);
			mainDialog.hide();
		} else {
			if(  SettingsPrefs.isNightMode(appContext)){
				setTheme(R.style.Theme_App_Night);
			}else{
				setTheme(R.style.Theme_App_Day);
			}
			
			AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this)
			.setTitle("提示")
			.setMessage("确定要退出么？")
			.setPositiveButton("确定", new MainExitConfirmListener(this))
			.setNegativeButton("取消", new EmptyDialogClickListener(this));
			
			builder.show();
		}
	}

	/**
	 * Requests 1002 and 1004 reload and reshow their popups whenever the result is OK. The switch
	 * below handles the other codes, and every path ends with the super call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 1002 && resultCode == RESULT_OK) {
			boardItems.clear();
			showBoardPopup();
			boardPopup.showAsDropDown(dzhArrow, SettingsPrefs.getPhoneWidth(MainActivity.this), 0);
		}else if (requestCode == 1004&& resultCode == RESULT_OK) {
			sectionItems.clear();
			showSectionPopup();
			sectionPopup.showAsDropDown(ttArrow, SettingsPrefs.getPhoneWidth(MainActivity.this), 0);
		}

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			
			case 905:
				startActivity(new Intent(MainActivity.this,DzhPublishActivity.class));
				
				break;
				
			case 1101:
			
				 // On devices below API 14 with a screen height under 640, the user menu is
				 // dismissed and shown again after login.
				 if( Build.VERSION.SDK_INT < 14 &&MopUtils.getScreenHeight(MainActivity.this)<640){
					 moreMenuPopup.dismiss();
					 moreMenuPopup.showAsDropDown(toolbar, getWindowManager().getDefaultDisplay().getWidth(), 0);
				 }
				refreshUserState();
				
				break;
			case 1108: {
				refreshUserState();
				break;
			}
			case 1110: {
				// Removes the head image from both image caches, so the next display downloads it
				// again instead of showing the old portrait.
				UserInfo info = ((Session) getApplication()).getUserInfo();
				if (info != null) {
					ImageLoader.getInstance().getMemoryCache().remove(info.getHeadImage());
					ImageLoader.getInstance().getDiskCache().remove(info.getHeadImage());
					ImageLoader.getInstance().displayImage(info.getHeadImage(), portraitView);
				}
				refreshUserState();
				break;
			}
			case 1102:
				startActivity(new Intent(MainActivity.this,MyFollowListActivity.class));
				refreshUserState();
				break;
			case 1103:
				startActivity(new Intent(MainActivity.this,MyTieziListActivity.class));
				refreshUserState();
				break;
			case 1104:
				startActivity(new Intent(MainActivity.this,MyCollecListActivity.class));
				refreshUserState();
				break;
			case 1105:
				// After logging in for the equipment list, it is opened with 1101, so its result
				// refreshes the user menu again.
				startActivityForResult(new Intent(MainActivity.this,EquipmentListActivity.class), 1101);  
				refreshUserState();
				break;
			case 1106:
				startActivity(new Intent(MainActivity.this,MyReadedListActivity.class));
				refreshUserState();
				refreshUserState();
				break;
			case 1107:
				refreshUserState();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * When logged in, shows the user block with the stored login's name (empty when there is
	 * none), requests fresh user info and clears needUserRefresh. When logged out, shows the login
	 * prompt instead and leaves the flag unchanged.
	 */
	final void refreshUserState() {
		if (SettingsPrefs.isLoggedIn(MainActivity.this)) {
			LoginResultInfo info = null;
			String usernameStr = "";

			if (((Session) getApplicationContext()).getLoginResult() != null) {

				info = ((Session) getApplicationContext()).getLoginResult();
			
				if (info != null) {
					usernameStr = info.getUserName();

					// The random query makes every refresh use a different image URL, so a cached
					// portrait is not reused.
					String url = "http://images.portal.example/head/"+ info.getUid()+ "/100x100?" + Math.random();
					ImageLoader.getInstance().displayImage(url,portraitView,  MopUtils.getPortraitOptions(context));
				}
			}
			userInfoLayout.setVisibility(View.VISIBLE);
			loginNowLayout.setVisibility(View.GONE);
			nicknameView.setText(usernameStr);

			fetchUserInfo();
			needUserRefresh=false;
		}else{
			userInfoLayout.setVisibility(View.GONE);
			loginNowLayout.setVisibility(View.VISIBLE);
		
		}
	}
	
	/**
	 * Sends a user-info request with empty parameters and the persisted cookies; UserInfoHandler
	 * receives the result together with this activity.
	 */
	private void fetchUserInfo() {
		startTime = System.currentTimeMillis();
		MopAsyncHttpClient client=new MopAsyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(this));
		client.get(this, "http://api.portal.example/hi/ugc/userInfo.json",
				new RequestParams(), new UserInfoHandler(this));
		userInfoRequested = true;
	}

	/**
	 * Sends the punch request with the persisted cookies; PunchResultHandler gets the outcome.
	 * Nothing here changes the button state.
	 */
	private void punchClock(){
		MopAsyncHttpClient client =new MopAsyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(this));
		client.get(this, "http://api.portal.example//punch.json",new RequestParams(), new PunchResultHandler(this));
	}
	
}
