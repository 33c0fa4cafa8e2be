/*
 * Shows one forum sub-board as a four-tab pager of list fragments, with an optional banner-ad
 * strip, a tab underline, a drop-down category menu and a "more" popup holding the user's profile,
 * check-in button and shortcuts. onCreate reads the sub-board id, name and channel from the
 * launching Intent, then builds views, ads, toolbar, popup, theme, tab line, fragments, listeners
 * and pager in a fixed order, because later steps read views and fields filled by earlier ones.
 * Day/night colours come from SettingsPrefs and are reapplied to every view whenever the mode
 * changes. Menu entries that need a login start LoginActivity with a per-entry request code, and
 * onActivityResult opens the intended screen once login succeeds.
 */
package com.lannonex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.db.CacheManager;
import com.lannonex.fragments.AbstractMainFragement;
import com.lannonex.fragments.SubBoardFragement;
import com.lannonex.json.JsonUtils;
import com.lannonex.manager.Session;
import com.lannonex.model.AdInfo;
import com.lannonex.model.BoardItem;
import com.lannonex.model.LoginResultInfo;
import com.lannonex.model.UserInfo;
import com.lannonex.result.MopAdResult;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.views.CircleImageView;
import com.lannonex.views.MainDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Also handles clicks for the tabs, the banner close button and every entry of the "more" popup
 * through the single onClick switch below.
 */
public class SubBoardListActivity extends BaseFragmentActivity implements View.OnClickListener{

	/**
	 * Sub-board id from the Intent extra "subId" (0 if absent); it is passed unchanged into every
	 * fragment's arguments.
	 */
	private int subBoardId;
	private int channel;
	String boardName;
	/**
	 * Starts equal to subBoardId; it is the id used for the "all categories" row and for looking
	 * up child boards in the classify menu.
	 */
	private int currentSubBoardId;
	
	private RelativeLayout mainLayout;
    /**
     * Created once in initMoreMenu; applyNightTheme and onResume test it for null before touching
     * the popup's views.
     */
    PopupWindow morePopup;
    private LinearLayout menuLayout;
    private LinearLayout loginNowLayout;
    private TextView loginNowText;
    private View userInfoLayout;
    boolean nightMode;
    private View userInfoView;
    private CircleImageView portraitImage;
    private TextView nicknameText;
	private TextView levelText;
	private TextView nightModeText;
	private ImageView messageIcon;
	private TextView noticeTag;
    TextView mpText;
    Button punchButton;
    TextView continuousText;
    protected String mpLabel;
    private TextView equipmentText;
    private TextView readText;
    private TextView followText;
    private TextView tieziText;
    private TextView collectText;
    private View moreLine1;
	private View moreLine2;
	private View moreLine3;
	private View moreLine4;
	private View moreLine5;
	private View moreLine6;
	private View moreLine7;
	
	private FrameLayout bannerAdLayout;
	private ImageView closeBannerButton;
	private ViewPager bannerViewPager;
	
	private LinearLayout dttTab;
	private RelativeLayout dzhTab;
	private RelativeLayout ttTab;
	private LinearLayout gzTab;
	private FrameLayout tabLayout;
	int screenWidth;
	
    /**
     * Ads that survive the "closed today" filter in showBannerAds; afterwards index i here matches
     * the ImageView at index i in bannerImages and that view's tag.
     */
    List<AdInfo> adInfos = new ArrayList<AdInfo>();
    List<ImageView> bannerImages = new ArrayList<ImageView>();
    private BannerPagerAdapter bannerAdapter;
    MopAdResult adResult;
    View maskView;
    
	TextView dttText, dzhText, ttText, gzText;
	ImageView tabLineImage;
	FrameLayout.LayoutParams tabLineLayoutParams;
	ViewPager mainViewPager;
	
	/**
	 * Index 0..3 of the selected page, matching the order of fragments and of the tab clicks in
	 * onClick.
	 */
	int currentTab;	// 当前选项卡
	
	int leftMargin;
	
	SubBoardPagerAdapter pagerAdapter;
	List<Fragment> fragments;
	/**
	 * Board id whose row is highlighted in the classify menu; it is unboxed in fillClassifyMenu,
	 * so it must be non-null before that menu is shown, which onCreate ensures.
	 */
	protected Integer selectedSubBoardId;
	ClassifyListener classifyListener;
	PopupWindow classifyPopup;
	protected Context mCtx;
	
    protected int pageNumber;
    protected int pageSize;
    private ArrayList<BoardItem> boardItems;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCtx = this;
		setContentView(R.layout.activity_sub_board_list);
		// Cached so onResume can detect a mode change made elsewhere by comparing it with the
		// stored preference.
		nightMode = SettingsPrefs.isNightMode(this);
		
		subBoardId = getIntent().getIntExtra("subId", 0);
		boardName = getIntent().getStringExtra("name");
		channel = getIntent().getIntExtra("channel", 0);
		MopUtils.reportEvent("SubBoard_channel_"+channel+"_subId_"+subBoardId+"_title_"+boardName);
		
		// Both ids start at the launched board, so the classify menu first highlights its "all
		// categories" row.
		currentSubBoardId = subBoardId;
		selectedSubBoardId = currentSubBoardId;
		
		// findViews must run first: every later step dereferences the views it looks up, including
		// toolbar in setupToolbar.
		findViews();
		loadBannerAds();
		setupToolbar();
		// The popup views have to exist before refreshNightMode, because applyNightTheme recolours
		// them whenever morePopup is non-null.
		initMoreMenu();
		// At this point pagerAdapter is still null, so the per-fragment theme update inside
		// applyNightTheme is skipped; the second call after initPager covers it.
		refreshNightMode();
		initTabLine(savedInstanceState);
		createFragments(subBoardId);
		bindListeners();
		initPager();
		refreshNightMode();
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the tab underline position across recreation; the Bundle reaches
		// TabLineInitRunnable through initTabLine on the next onCreate.
		outState.putInt("mTabLineMargin", tabLineLayoutParams.leftMargin);
		outState.putInt("mLeftMargin", leftMargin);
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.subboard, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The mode may have been switched in another screen such as settings while this one was
        // paused; in that case toolbar and colours are rebuilt.
        if (this.nightMode != SettingsPrefs.isNightMode(this)) {// 切换了模式，改变界面风格
            this.nightMode = SettingsPrefs.isNightMode(this);
            setupToolbar();
            refreshNightMode();
        }
        // User data is refetched only while the popup is visible; otherwise it stays as last
        // loaded.
        if (morePopup != null && morePopup.isShowing())
        	refreshUserInfo();
    }
    
    final void initPager() {
		pagerAdapter= new SubBoardPagerAdapter(getSupportFragmentManager());
		mainViewPager.setAdapter(pagerAdapter);
		// Posting defers TabSwitchRunnable2 until the pager has been attached and laid out,
		// instead of running it inside onCreate.
		mainViewPager.post(new TabSwitchRunnable2(this));
    }
	
	private void bindListeners() {
		mainViewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		mainDialog.setListener(new MainDialogVisibilityListener2(this));
		maskView.setOnClickListener(new ExpandToggleListener(this));
	}
	
	/**
	 * Recolours the whole screen for the current nightMode value. Every tab label is first reset
	 * to the unselected colour, then the label at currentTab is set to the highlight colour, so
	 * exactly one tab stands out. The popup part runs only once morePopup exists.
	 */
	protected void applyNightTheme() {
		mainLayout.setBackgroundColor(MopUtils.getColorByTheme(this, nightMode, R.color.bg_main_color_day,
                R.color.bg_main_color_night));
		
		dttText.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.white, R.color.color_sixc));
		dzhText.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.color_six3, R.color.color_six_b));
		ttText.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.color_six3, R.color.color_six_b));
		gzText.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.color_six3, R.color.color_six_b));
		tabLayout.setBackgroundColor(MopUtils.getColorByTheme(this, nightMode, R.color.bg_main_tab_day, R.color.bg_main_tab_night));
		tabLineImage.setBackgroundResource(nightMode ? R.drawable.main_tab_item_bg_night : R.drawable.main_tab_item_bg);
		mainDialog.findViewById(R.id.layout_main_dialog).setBackgroundColor(
				MopUtils.getColorByTheme(this, nightMode, R.color.main_dialog_bg_day, R.color.main_dialog_bg_night));
		cancelButton.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.white,
                R.color.main_dialog_btn_text_color_night));
		// Resets all four labels to the unselected colour; the switch below then re-highlights the
		// current one.
		updateTabTextColors();
		switch (currentTab) {
			case 0:
				dttText.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.white, R.color.color_sixc));
				break;
			case 1:
				dzhText.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.white, R.color.color_sixc));
				break;
			case 2:
				ttText.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.white, R.color.color_sixc));
				break;
			case 3:
				gzText.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.white, R.color.color_sixc));
				break;
		}
		// Only the visible page is asked to retheme; getItem returns the prebuilt fragment at that
		// index.
		if (pagerAdapter != null) {
			((AbstractMainFragement) pagerAdapter.getItem(currentTab)).updateTheme();
		}
		if(null != morePopup){
			int textColor = MopUtils.getColorByTheme(this, nightMode, R.color.white, R.color.color_sixc);
			nicknameText.setTextColor(textColor);
			levelText.setTextColor(textColor);
			continuousText.setTextColor(textColor);
			mpText.setTextColor(textColor);
			// Restores the last MP text set by bindUserInfo; before any user data arrives mpLabel
			// is null.
			mpText.setText(mpLabel);
			punchButton.setBackgroundResource(nightMode ? R.drawable.selector_btn_orange_bg_night : R.drawable.selector_btn_orange_bg);
			// Enabled means not yet checked in today and is orangered in both modes; disabled uses
			// the night "unable" colour or white, matching what bindUserInfo sets.
			punchButton.setTextColor(getResources().getColor(nightMode ? (punchButton.isEnabled() ? R.color.orangered : R.color.text_unable_color_night) : (punchButton.isEnabled() ? R.color.orangered : R.color.white)));
	    	loginNowText.setTextColor(MopUtils.getColorByTheme(this, nightMode, R.color.white, R.color.color_sixc));
	    	// The label names the mode a tap switches to: day mode while night is on, night mode
	    	// otherwise.
	    	nightModeText.setText(nightMode?"日间模式":"夜间模式");
			nightModeText.setCompoundDrawablesWithIntrinsicBounds(nightMode ? R.drawable.btn_night_night : R.drawable.btn_night2_night, 0, 0, 0);
	    	mpText.setCompoundDrawablesWithIntrinsicBounds(nightMode ? R.drawable.ico_mp_night : R.drawable.ico_mp, 0, 0, 0);
	    	menuLayout.setBackgroundColor(MopUtils.getColorByTheme(this, nightMode, R.color.white, R.color.bg_title_night));
	    	userInfoView.setBackgroundResource(nightMode ? R.drawable.userinfo_bg_night : R.drawable.userinfo_bg);
	    	messageIcon.setImageResource(nightMode ? R.drawable.userinfo_message_night : R.drawable.userinfo_message);
	    	int lineColor = MopUtils.getColorByTheme(mCtx, nightMode, R.color.default_line, R.color.title_bottom_line_color_night);
	    	moreLine1.setBackgroundColor(lineColor);
	    	moreLine2.setBackgroundColor(lineColor);
	    	moreLine3.setBackgroundColor(lineColor);
	    	moreLine4.setBackgroundColor(lineColor);
	    	moreLine5.setBackgroundColor(lineColor);
	    	moreLine6.setBackgroundColor(lineColor);
	    	moreLine7.setBackgroundColor(lineColor);
		}
	}
	
	/**
	 * Applies the unselected tab-text colour for the current mode to all four labels; callers
	 * highlight the selected one afterwards.
	 */
	final void updateTabTextColors() {
		if (nightMode) {
			dttText.setTextColor(getResources().getColor(R.color.main_tab_item_text_bg_night));
			dzhText.setTextColor(getResources().getColor(R.color.main_tab_item_text_bg_night));
			ttText.setTextColor(getResources().getColor(R.color.main_tab_item_text_bg_night));
			gzText.setTextColor(getResources().getColor(R.color.main_tab_item_text_bg_night));
		} else {
			dttText.setTextColor(getResources().getColor(R.color.color_six3));
			dzhText.setTextColor(getResources().getColor(R.color.color_six3));
			ttText.setTextColor(getResources().getColor(R.color.color_six3));
			gzText.setTextColor(getResources().getColor(R.color.color_six3));
		}
	}
	
	/**
	 * Callback a category selection can be reported through, with the chosen position; the
	 * activity only stores it via setClassifyListener.
	 */
	public interface ClassifyListener {
		void onClassifySelected(int position);
	}
	
	MainDialog mainDialog;
	private Button cancelButton;
	
	private void findViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		mainLayout = (RelativeLayout) findViewById(R.id.layout_main);
		tabLayout = (FrameLayout) findViewById(R.id.main_tab_layout);
		tabLineImage = (ImageView) findViewById(R.id.iv_tab_line);
		mainViewPager = (ViewPager) findViewById(R.id.main_viewpager);
		dttTab = (LinearLayout) findViewById(R.id.layout_tab_dtt);
		dzhTab = (RelativeLayout) findViewById(R.id.layout_tab_dzh);
		ttTab = (RelativeLayout) findViewById(R.id.layout_tab_tt);
		gzTab = (LinearLayout) findViewById(R.id.layout_tab_gz);
		dttText = (TextView) findViewById(R.id.tv_dtt);
		dzhText = (TextView) findViewById(R.id.tv_dzh);
		ttText = (TextView) findViewById(R.id.tv_tt);
		gzText = (TextView) findViewById(R.id.tv_gz);
		maskView = findViewById(R.id.view_mask);
		mainDialog = (MainDialog) findViewById(R.id.main_dialog);
		cancelButton = (Button) mainDialog.findViewById(R.id.btn_cancel);
		
		bannerAdLayout = (FrameLayout) findViewById(R.id.fl_topic_bannerad);
		closeBannerButton = (ImageView) findViewById(R.id.btn_topic_closebanner);
		bannerViewPager = (ViewPager) findViewById(R.id.vp_main_bannerad);
		closeBannerButton = (ImageView) findViewById(R.id.btn_topic_closebanner);
		// The banner is full phone width and one eighth as tall, e.g. 1080 px wide gives 1080 / 8
		// = 135 px high.
		bannerViewPager.setLayoutParams(new FrameLayout.LayoutParams(SettingsPrefs.getPhoneWidth(this),SettingsPrefs.getPhoneWidth(this) / 8));
		dttTab.setOnClickListener(this);
		dzhTab.setOnClickListener(this);
		ttTab.setOnClickListener(this);
		gzTab.setOnClickListener(this);
		closeBannerButton.setOnClickListener(this);
	}
	
	/**
	 * Pages are the prebuilt ImageViews in bannerImages, each view being its own page object. With
	 * getCount equal to the list size, position % size leaves a valid position unchanged, e.g.
	 * size 3 and position 2 gives 2.
	 */
	private class BannerPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return bannerImages.size();
		}
		
		@Override
        public Object instantiateItem(ViewGroup container, int position) {
			// A view is added only when it has no parent, so a page the pager already holds is
			// never added to a second container.
			if (bannerImages.get(position % bannerImages.size()).getParent() == null)
				container.addView(bannerImages.get(position % bannerImages.size()));
			return bannerImages.get(position % bannerImages.size());
        }
	
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// setBannerAds clears bannerImages and then notifies, so this can be called with an
			// empty list; the size check avoids a modulo by zero.
			if (bannerImages.size() > 0) container.removeView(bannerImages.get(position % bannerImages.size()));
		}
	}
	
	/**
	 * Reads the ad JSON stored in SettingsPrefs rather than fetching it here. Any parsing or
	 * lookup failure is caught and printed, which leaves the banner in its layout default.
	 */
	private void loadBannerAds() {
        try {
            adResult = JsonUtils.parseObject(SettingsPrefs.getAd(this), MopAdResult.class);
            if (adResult != null && adResult.getResult() != null) {
                adInfos.addAll(adResult.getResult().getAndroid_batch_index_banner());
            }
            // Banners are shown only when at least one ad is present and the isYiAd setting is
            // off.
            if (adInfos.size() > 0 && !SettingsPrefs.getAdSetting(this).isYiAd()) {
                showBannerAds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * Replaces the current ads. A null list hides the strip, while an empty list only clears the
	 * data and adapter and shows nothing new.
	 */
	void setBannerAds(List<AdInfo> adInfos) {
	        if (adInfos != null) {
	            this.adInfos.clear();
	            bannerImages.clear();
	            if (this.bannerAdapter != null) {
	            	this.bannerAdapter.notifyDataSetChanged();
	            }
	            this.adInfos.addAll(adInfos);
	            if (this.adInfos.size() > 0) {
	            	showBannerAds();
	            }
	        } else {
	        	bannerAdLayout.setVisibility(View.GONE);
	        }
	}
	
	/**
	 * Filters out ads whose picture was closed today, builds one ImageView per remaining ad,
	 * installs a new adapter, and hides the strip again if nothing is left.
	 */
	final void showBannerAds() {
		// drop the ads that were already closed today
        for (int i = 0; i < adInfos.size(); i++) {
            if (MopUtils.getTodayKey().equals(SettingsPrefs.getAdClickValue(this, adInfos.get(i).getPic()))) {
            	adInfos.remove(i);
                // Stepping back one index makes the next pass check the element that moved into
                // the removed slot, e.g. with [A, B, C] and A closed, i goes 0 to -1 to 0 and B is
                // checked.
                i--;
            }
        }
        bannerAdapter = new BannerPagerAdapter();
        bannerAdLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < adInfos.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The tag is the ad's index in the filtered adInfos, so bannerClickListener can map a
            // tapped view back to its ad.
            imageView.setTag(i);
            imageView.setOnClickListener(bannerClickListener);
            ImageLoader.getInstance().displayImage(adInfos.get(i).getPic(), imageView);
            bannerImages.add(imageView);
        }
        bannerViewPager.setAdapter(bannerAdapter);
        // Every ad may have been filtered out above, so the strip made visible earlier is hidden
        // again.
        if (bannerImages.size() == 0) {
        	bannerAdLayout.setVisibility(View.GONE);
        }
    }
	private View.OnClickListener bannerClickListener = new AdClickListener2(this);
	
	private void refreshNightMode() {
        nightMode = SettingsPrefs.isNightMode(this);
        applyNightTheme();
    }
	
	/**
	 * Records the screen width and sizes the underline from the width of the first tab's text, in
	 * whole halves times four, e.g. text 57 px gives (57 / 2) * 4 = 28 * 4 = 112 px. Final
	 * placement is posted to run after the label has been laid out.
	 */
	private void initTabLine(Bundle savedInstanceState) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tabLineImage.getLayoutParams();
		int dttTextWidth = (int) dttText.getPaint().measureText(dttText.getText().toString());
		layoutParams.width = (dttTextWidth / 2) * 4;
		dttText.post(new TabLineInitRunnable(this, savedInstanceState, layoutParams, dttTextWidth));
	}
	
	public void setClassifyListener(ClassifyListener classifyListener) {
		this.classifyListener = classifyListener;
	}
	
    /**
     * Never creates fragments itself; it hands out the four built by createFragments, so the list
     * must be filled before the adapter is set.
     */
    class SubBoardPagerAdapter extends FragmentStatePagerAdapter {

        public SubBoardPagerAdapter(FragmentManager fm) {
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
	 * Builds four SubBoardFragement pages that differ only in attributeType 1 to 4; list index 0
	 * to 3 is the tab index that onClick and currentTab use.
	 */
	final void createFragments(int subBoardId) {
        fragments = new ArrayList<Fragment>();
        
        SubBoardFragement fragement = new SubBoardFragement();
        Bundle bundle=new Bundle();
        bundle.putInt("subBoardId", subBoardId);
        bundle.putInt("channel", channel);
        bundle.putInt("attributeType", 1);
        fragement.setArguments(bundle);
        
        SubBoardFragement fragement1 = new SubBoardFragement();
        bundle=new Bundle();
        bundle.putInt("subBoardId", subBoardId);
        bundle.putInt("channel", channel);
        bundle.putInt("attributeType", 2);
        fragement1.setArguments(bundle);
        
        SubBoardFragement fragement2 = new SubBoardFragement();
        bundle=new Bundle();
        bundle.putInt("subBoardId", subBoardId);
        bundle.putInt("channel", channel);
        bundle.putInt("attributeType", 3);
        fragement2.setArguments(bundle);
        
        
        SubBoardFragement fragement3 = new SubBoardFragement();
        bundle=new Bundle();
        bundle.putInt("subBoardId", subBoardId);
        bundle.putInt("channel", channel);
        bundle.putInt("attributeType", 4);
        fragement3.setArguments(bundle);
        
        fragments.add(fragement);
        fragments.add(fragement1);
        fragments.add(fragement2);
        fragments.add(fragement3);
    }

	/**
	 * Inflates a fresh menu each time and opens it under the toolbar, shifted right by three
	 * fifths of the screen width, e.g. 1080 * 3 / 5 = 648 px.
	 */
	final void showClassifyMenu() {
        menuLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.sub_board_list_classify_menu, null);
        classifyPopup = new PopupWindow(this);
        classifyPopup.setBackgroundDrawable(new BitmapDrawable());// 设置为空 才能点击外部消失
        classifyPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        classifyPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        classifyPopup.setOutsideTouchable(true);// 外部可以点击
        classifyPopup.setFocusable(true);// 外部可以聚焦
        classifyPopup.setContentView(menuLayout);
        classifyPopup.showAsDropDown(toolbar, MopUtils.getScreenWidth(this) * 3 / 5, 0);
        
        boardItems = new ArrayList<BoardItem>();
        boardItems.clear();
        // A synthetic first row with the current board's own id lets the user return to the
        // unfiltered list.
        BoardItem bi = new BoardItem();
        bi.setId(currentSubBoardId);
        bi.setName("所有分类");
        boardItems.add(bi);
        boardItems.addAll(CacheManager.getInstance().getSubBoards(currentSubBoardId));
        
        fillClassifyMenu();
	}
	
    /**
     * Adds one TextView per board item, with a 1-px divider before every row except the first, so
     * dividers appear only between rows.
     */
    final void fillClassifyMenu() {
        menuLayout.removeAllViews();// 否则重复加上 会混乱
        int padding = MopUtils.dpToPx(this, 10.0F);
        TextView tv;
        View v;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1);
        for (int i = 0; i < boardItems.size(); i++) {
            tv = new TextView(this);
            v = new View(this);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            v.setLayoutParams(params);
            v.setBackgroundColor(nightMode ? getResources().getColor(R.color.title_bottom_line_color_night) : getResources().getColor(
    				R.color.default_line));
            tv.setPadding(padding, padding, padding, padding);
            // Compares the row's board id with the selected one to pick the highlight colour.
            if (boardItems.get(i).getId() == selectedSubBoardId) {
            	tv.setTextColor(nightMode ? getResources().getColor(R.color.color_subboard_selected_night) : getResources().getColor(
        				R.color.color_subboard_selected));
            } else {
            	tv.setTextColor(nightMode ? getResources().getColor(R.color.color_80) : getResources().getColor(
        				R.color.white));
            }
            tv.setText(boardItems.get(i).getName());
            // The tag carries the board id for classifyClickListener to read when a row is tapped.
            tv.setTag(boardItems.get(i).getId());
            tv.setOnClickListener(classifyClickListener);
            if (i > 0) menuLayout.addView(v);
            menuLayout.addView(tv);
        }
    }
    
	private View.OnClickListener classifyClickListener = new SubBoardTabClickListener(this);
	
	/**
	 * Also called after every theme change, so the toolbar is rebuilt with the current mode and
	 * the menu listener is attached again.
	 */
	final void setupToolbar() {
	    setupToolbar(toolbar, boardName, true);
	    toolbar.setOnMenuItemClickListener(new SubBoardMenuListener(this));
	}
    
    /**
     * more菜单
     */
    private void initMoreMenu() {
    	menuLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.more_overflow_menu, null);
        userInfoView = menuLayout.findViewById(R.id.layout_more_menu_userview);
        morePopup = new PopupWindow(this);
        morePopup.setBackgroundDrawable(new BitmapDrawable());// 设置为空 才能点击外部消失
        // The popup is two thirds of the phone width, e.g. 1080 * 2 / 3 = 720 px.
        morePopup.setWidth(SettingsPrefs.getPhoneWidth(this) * 2 / 3);
        morePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setOutsideTouchable(true);// 外部可以点击
        morePopup.setFocusable(true);// 外部可以聚焦
        morePopup.setContentView(menuLayout);
        
        loginNowLayout = (LinearLayout) menuLayout.findViewById(R.id.layout_more_menu_login_now);
        loginNowText = (TextView) menuLayout.findViewById(R.id.tv_more_menu_loginnow);
        userInfoLayout = menuLayout.findViewById(R.id.layout_more_menu_userinfo);
        loginNowLayout.setOnClickListener(this);
        
        equipmentText = (TextView) menuLayout.findViewById(R.id.tv_more_pw_my_equpment);
        equipmentText.setOnClickListener(this);
        readText = (TextView) menuLayout.findViewById(R.id.tv_more_pw_my_read);
        readText.setOnClickListener(this);
        followText = (TextView) menuLayout.findViewById(R.id.tv_more_pw_my_follow);
        followText.setOnClickListener(this);
        tieziText = (TextView) menuLayout.findViewById(R.id.tv_more_pw_my_tiezi);
        tieziText.setOnClickListener(this);
        collectText = (TextView) menuLayout.findViewById(R.id.tv_more_pw_my_collect);
        collectText.setOnClickListener(this);
        menuLayout.findViewById(R.id.tv_more_pw_setting).setOnClickListener(this);
        
        nicknameText = (TextView) menuLayout.findViewById(R.id.tv_userinfo_nicname);
        nicknameText.setText("");
        nightModeText = (TextView) menuLayout.findViewById(R.id.tv_userinfo_my_msg);
        nightModeText.setOnClickListener(this);
        portraitImage = (CircleImageView) menuLayout.findViewById(R.id.iv_userinfo_portrait);
        // Uses the screenWidth field as it stands at this point; onCreate calls this before
        // initTabLine assigns that field.
        portraitImage.setMinimumWidth(screenWidth / 8);
        portraitImage.setOnClickListener(this);
        messageIcon = (ImageView) menuLayout.findViewById(R.id.iv_bot);
        messageIcon.setOnClickListener(this);
        noticeTag = (TextView) menuLayout.findViewById(R.id.tv_tag);
        nicknameText = (TextView) menuLayout.findViewById(R.id.tv_userinfo_nicname);
        nicknameText.setOnClickListener(this);
        levelText = (TextView) menuLayout.findViewById(R.id.tv_userinfo_level);
        levelText.setOnClickListener(this);
        punchButton = (Button) menuLayout.findViewById(R.id.btn_userinfo_punchclock);
        punchButton.setOnClickListener(this);
        continuousText = (TextView) menuLayout.findViewById(R.id.tv_userinfo_continu);
        mpText = (TextView) menuLayout.findViewById(R.id.tv_userinfo_mp);
        moreLine1 = menuLayout.findViewById(R.id.more_line_1);
    	moreLine2 = menuLayout.findViewById(R.id.more_line_2);
    	moreLine3 = menuLayout.findViewById(R.id.more_line_3);
    	moreLine4 = menuLayout.findViewById(R.id.more_line_4);
    	moreLine5 = menuLayout.findViewById(R.id.more_line_5);
    	moreLine6 = menuLayout.findViewById(R.id.more_line_6);
    	moreLine7 = menuLayout.findViewById(R.id.more_line_7);
    }
      
	/**
	 * Attaches PublishDialogListener as the main dialog's callback; it is called only when needed
	 * and not from onCreate.
	 */
	final void setupDialogListener() {
		mainDialog.setCallback(new PublishDialogListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_topic_closebanner:
                bannerAdLayout.setVisibility(View.GONE);
                // Stores today's key for every ad picture, so showBannerAds drops these ads until
                // the key changes.
                for (int i = 0; i < adInfos.size(); i++) {
                    if (adInfos.get(i).getPic() != null) {
                        SettingsPrefs.setAdClickValue(this, adInfos.get(i).getPic(), MopUtils.getTodayKey());
                    }
                }
                break;
            // The tab order here, 0 to 3, must stay in step with the fragment order from
            // createFragments.
            case R.id.layout_tab_dtt:
                mainViewPager.setCurrentItem(0);
                break;
            case R.id.layout_tab_dzh:
                mainViewPager.setCurrentItem(1);
                break;
            case R.id.layout_tab_tt:
                mainViewPager.setCurrentItem(2);
                break;
            case R.id.layout_tab_gz:
                mainViewPager.setCurrentItem(3);
                break;
            // Request code 1101 is shared with the equipment screen; onActivityResult refreshes
            // user info for both.
            case R.id.layout_more_menu_login_now:
            	startActivityForResult(new Intent(this, LoginActivity.class), 1101);
                break;
            case R.id.iv_userinfo_portrait:
            case R.id.tv_userinfo_nicname:
            case R.id.tv_userinfo_level:
            	startActivityForResult(new Intent(this, UserCenterActivity.class), 1110);
            	break;
            case R.id.btn_userinfo_punchclock:
            	punchClock();
            	break;
            case R.id.iv_bot:
            	startActivityForResult(new Intent(this, UserMessageActivity.class), 1108);
            	break;
            case R.id.tv_userinfo_my_msg:
            	// Flips and saves the mode, swaps the label according to its current text, then
            	// rethemes this screen and rebuilds the toolbar.
            	nightMode = !nightMode;
    			SettingsPrefs.setNightMode(this, nightMode);
    			if("夜间模式".equals(nightModeText.getText())){
    				nightModeText.setText("日间模式");
    			}else{
    				nightModeText.setText("夜间模式");
    			}
    			applyWindowAlpha();
                applyNightTheme();
                setupToolbar();
            	break;
            case R.id.tv_more_pw_my_follow:
            	// When logged out, each shortcut starts login with its own code (1102 to 1106),
            	// and onActivityResult opens the target screen only after a successful login.
            	if (!SettingsPrefs.isLoggedIn(mCtx)) {
        			startActivityForResult(new Intent(this, LoginActivity.class), 1102);
        		} else{
        			Intent intent = new Intent(this, MyFollowListActivity.class);
        			startActivity(intent);
        		}
            	break;
            case R.id.tv_more_pw_my_tiezi:
            	if (!SettingsPrefs.isLoggedIn(mCtx)) {
        			startActivityForResult(new Intent(this, LoginActivity.class), 1103);
        		} else{
        			Intent intent = new Intent(this, MyTieziListActivity.class);
        			startActivity(intent);
        		}
            	break;
            case R.id.tv_more_pw_my_collect:
            	if (!SettingsPrefs.isLoggedIn(mCtx)) {
        			startActivityForResult(new Intent(this, LoginActivity.class), 1104);
        		} else{
        			Intent intent = new Intent(this, MyCollecListActivity.class);
        			startActivity(intent);
        		}
	            break;
            case R.id.tv_more_pw_my_equpment:
                if (!SettingsPrefs.isLoggedIn(mCtx)) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 1105);
                } else {
                    Intent intent = new Intent(this, EquipmentListActivity.class);
                    startActivityForResult(intent, 1101);
                }
                break;
            case R.id.tv_more_pw_my_read:
            	if (!SettingsPrefs.isLoggedIn(mCtx)) {
            		startActivityForResult(new Intent(this, LoginActivity.class), 1106);
        		} else{
        			Intent intent = new Intent(this, MyReadedListActivity.class);
        			startActivity(intent);
        		}
            	break;
            case R.id.tv_more_pw_setting:
            	startActivityForResult(new Intent(this, SettingActivity.class), 1107);
            	break;
		}
	}
	
    /**
     * Shows the profile block when logged in, otherwise the login prompt. The nickname comes from
     * the Session application object and is then refreshed from the network; the cast requires the
     * Application class to be a Session.
     */
    final void refreshUserInfo() {
		if (SettingsPrefs.isLoggedIn(this)) {
			LoginResultInfo loginInfo;
			String nickName = "";
	    	if(((Session) getApplicationContext()).getLoginResult() != null){
	    		loginInfo = ((Session) getApplicationContext()).getLoginResult();
	    		if(null != loginInfo){
	    			nickName = loginInfo.getUserName();
	    			// A random query value gives each load a distinct address, so the image loader
	    			// does not reuse an earlier cached copy of the portrait.
	    			ImageLoader.getInstance().displayImage("http://img.forum.example/head/" + loginInfo.getUid() + "/100x100?" + Math.random(), portraitImage, MopUtils.getPortraitOptions(this));
	    		}
	    	}
	    	userInfoLayout.setVisibility(View.VISIBLE);
	    	loginNowLayout.setVisibility(View.GONE);
    		nicknameText.setText(nickName);
    		// Starts an asynchronous request, so the name, MP, level and punch state in the popup
    		// change only when UserInfoResponseHandler receives the reply.
    		fetchUserInfo();
		} else {
			userInfoLayout.setVisibility(View.GONE);
			loginNowLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Sends the persisted cookie store with the request, so it goes out as the logged-in user.
	 */
	private void fetchUserInfo() {
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(this));
		client.get(this, "http://rest.forum.example/hi/ugc/userInfo.json", new RequestParams(), new UserInfoResponseHandler(this));
	}
	
	/**
	 * Fills the popup from a fetched UserInfo; a null argument leaves every view unchanged.
	 */
	protected void bindUserInfo(UserInfo userInfo) {
		if (userInfo != null) {
			ImageLoader.getInstance().displayImage("http://img.forum.example/head/" + userInfo.getUid() + "/100x100?" + Math.random(), portraitImage, MopUtils.getPortraitOptionsRound(mCtx));
			nicknameText.setText(userInfo.getUserName());
    		// Kept in a field so applyNightTheme can restore the MP text after a theme change.
    		mpLabel = userInfo.getMp() + "MP";
    		mpText.setText(mpLabel);
    		levelText.setText("头衔:" + userInfo.getLevelDesc());
    		int i;
			// Sex 1 picks the boy icon, 0 the girl icon, and any other value the unknown icon.
			switch (userInfo.getSex()) {
				case 1:
					i = R.drawable.userinfo_boy;
					break;
				case 0:
					i = R.drawable.userinfo_girl;
					break;
				default:
					i = R.drawable.userinfo_unkonw_sex;
					break;
			}
			nicknameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, i, 0);
    		// An isPunch of 1 means the user already checked in, so the button is disabled with
    		// the "done" text and colours; any other value leaves it enabled.
    		if (userInfo.getIsPunch() == 1) {// 已打卡
    			punchButton.setText("已打卡");
	            punchButton.setTextColor(getResources().getColor(nightMode ? R.color.text_unable_color_night : R.color.white));
	            punchButton.setEnabled(false);
    		} else {
	            punchButton.setText("打卡");
	            punchButton.setTextColor(getResources().getColor(R.color.orangered));
	            punchButton.setEnabled(true);
	        }
    		continuousText.setText("(已连续打卡"+userInfo.getPunchDay()+"天)");
    		// The badge shows the unread count only when it is above zero; zero or negative hides
    		// it.
    		if (userInfo.getNoticeNum() > 0) {
    			noticeTag.setText(userInfo.getNoticeNum() + "");
    			noticeTag.setVisibility(View.VISIBLE);
    		} else {
    			noticeTag.setVisibility(View.GONE);
    		}
		}
	}
	
	/**
	 * Sends the check-in request with the persisted cookies; PunchResponseHandler handles the
	 * reply.
	 */
	private void punchClock() {
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(this));
		client.get(this, "http://rest.forum.example//punch.json", new RequestParams(), new PunchResponseHandler(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results, such as a cancelled login, are ignored, so no target screen opens.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1101:
					refreshUserInfo();
					break;
				case 1110:
					refreshUserInfo();
					break;
				case 1108:
					refreshUserInfo();
					break;
				case 1107:
					refreshUserInfo();
					break;
				case 1104:
					startActivity(new Intent(this, MyCollecListActivity.class));
					refreshUserInfo();
					break;
				// After login, the equipment screen is started with code 1101, so its own OK
				// result refreshes user info again.
				case 1105:
					Intent i = new Intent(this, EquipmentListActivity.class);
					startActivityForResult(i, 1101);
					refreshUserInfo();
					break;
				case 1106:
					startActivity(new Intent(this, MyReadedListActivity.class));
					refreshUserInfo();
					break;
				case 1102:
					startActivity(new Intent(this, MyFollowListActivity.class));
					refreshUserInfo();
					break;
				case 1103:
					startActivity(new Intent(this, MyTieziListActivity.class));
					refreshUserInfo();
					break;
				// Code 905 leads to the publish screen; no request in this class uses that code.
				case 905:
					Intent intent = new Intent(this, DzhPublishActivity.class);
					startActivity(intent);
					break;
			}
		}
		// Called last so base-class and fragment result handling still runs after the switch
		// above.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
