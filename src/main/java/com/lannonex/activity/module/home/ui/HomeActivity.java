/*
 * Hosts the app's main screen: a bottom bar of tabs over one fragment container, plus bottom-sheet
 * comment views and two floating task views. A tab tap goes through switchFragment to selectTab,
 * which reports time spent on the old tab. switchTab then hides every known fragment and shows or
 * lazily adds the chosen one, after which the icons, colours, fullscreen flag and floating views
 * are set for the new currentTab. Fragment fields are rebound from the FragmentManager by tag
 * after recreation, EventBus subscribers drive login, logout, push, update and task events, and a
 * 10-second timer running between onResume and onPause feeds the page-stay statistics.
 */
package com.lannonex.activity.module.home.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lannonex.activity.ActivityCounter;
import com.lannonex.activity.MopApplication;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.base.BaseSubscriber;
import com.lannonex.activity.bean.ForegroundEventCode;
import com.lannonex.activity.bean.PushBean;
import com.lannonex.activity.bean.PushTransText;
import com.lannonex.activity.bean.UserInfo;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.TabItem;
import com.lannonex.activity.common.manager.AppConfig;
import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.common.helper.LoginHelper;
import com.lannonex.activity.common.helper.TabAnimator;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.module.account.view.fragment.MyAccountFragment;
import com.lannonex.activity.module.douyinvideo.bean.DouYinVideoEntity;
import com.lannonex.activity.module.douyinvideo.manager.DouYinManager;
import com.lannonex.activity.module.douyinvideo.view.fragment.DouyinVideoFragment;
import com.lannonex.activity.module.douyinvideo.view.widget.DouYinBottomSheetCommentView;
import com.lannonex.activity.module.dynamic.view.fragment.DynamicFragment;
import com.lannonex.activity.module.lumao.ui.LuMaoView;
import com.lannonex.activity.module.push.PushHelper;
import com.lannonex.activity.module.push.SkipActivity;
import com.lannonex.activity.module.receiver.NetWorkStateReceiver;
import com.lannonex.activity.module.sendPost.ui.SendPostFragmentDialog;
import com.lannonex.activity.module.user.CheckTabPromView;
import com.lannonex.activity.module.video.fragment.VideoPlayViewFragment;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.ConfigManager;
import com.lannonex.activity.utils.DataLoader;
import com.lannonex.activity.utils.HomeDataHelper;
import com.lannonex.activity.utils.ImageCacheManager;
import com.lannonex.activity.utils.PermissionRequester;
import com.lannonex.activity.utils.ShareConfig;
import com.lannonex.activity.utils.ThemeUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.utils.prefs.ForegroundCleaner;
import com.lannonex.activity.utils.update.UpdateInfo;
import com.lannonex.activity.widget.BottomSheetInputLayout;
import com.cyralin.imageloader.ImageLoader2;
import com.cyralin.imageloader.config.DisplayOptions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import net.gaoxin.easttv.framework.log.AppLogger;
import net.gaoxin.easttv.framework.net.okhttputils.NetworkManager;
import net.gaoxin.easttv.framework.permission.callback.PermissionCallback;
import net.gaoxin.easttv.framework.utils.CollectionUtils;
import net.gaoxin.easttv.framework.utils.DateUtils;
import net.gaoxin.easttv.framework.utils.DensityUtils;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity implements DouyinVideoFragment.LoadCallback, DataLoader.DataListener {

    /**
     * Package-private so the view binder in this package can assign these fields; they are filled
     * on bind and set to null again on unbind.
     */
    @Bind(R.id.fragment_container)
    FrameLayout fragment_container;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;
    @Bind(R.id.iv_home)
    ImageView iv_home;
    @Bind(R.id.tv_home)
    TextView tv_home;
    @Bind(R.id.iv_refresh)
    RefreshImageView iv_refresh;
    @Bind(R.id.iv_plate)
    ImageView iv_plate;
    @Bind(R.id.tv_plate)
    TextView tv_plate;
    @Bind(R.id.iv_send_post)
    ImageView ivSendPost;
    @Bind(R.id.tv_send_post)
    TextView tvSendPost;
    @Bind(R.id.iv_dynamic)
    ImageView ivDynamic;
    @Bind(R.id.tv_dynamic)
    TextView tvDynamic;
    @Bind(R.id.iv_mine)
    ImageView iv_mine;
    @Bind(R.id.tv_mine)
    TextView tv_mine;
    @Bind(R.id.tv_message)
    CheckTabPromView tvMessage;
    @Bind(R.id.lumao_view)
    LuMaoView lumaoView;
    @Bind(R.id.zcmao_view)
    LuMaoView zcmaoView;
    /**
     * Holds one bottom sheet at a time: onMainEvent removes all views before adding a newly
     * created comment sheet or input sheet.
     */
    @Bind(R.id.bottom_sheet_container) //底部弹层容器
    RelativeLayout mBottomSheetContainer;
    @Bind(R.id.v_line)
    View vLine;

    /**
     * Shared by all four tab updates: each update*Tab rebuilds it just before loadTabIcon reads
     * it, so those two calls must stay in that order.
     */
    protected DisplayOptions imageOptions;
    /**
     * Index of the shown tab, with 0 as the video tab and the others as in switchTab's cases. It
     * is read from the session or the saved bundle at start, and switchTab writes it on each
     * switch.
     */
    private int currentTab = 0;
    /**
     * Only one of douyinVideoFragment and videoPlayFragment serves tab 0, chosen by douyinEnabled.
     * All fragment fields start null and are filled lazily by switchTab or initFragments, or by
     * onAttachFragment.
     */
    private DouyinVideoFragment douyinVideoFragment;
    private HomeFragment homeFragment;
    private DynamicFragment dynamicFragment;
    private MyAccountFragment accountFragment;
    private VideoPlayViewFragment videoPlayFragment;
    private HomeDataHelper homeDataHelper;
    private NetWorkStateReceiver netWorkStateReceiver;
    private Post wakeupPost;
    private ArrayList<Post> wakeupVideos;
    private BottomSheetInputLayout bottomSheetInputLayout;
    private DouYinBottomSheetCommentView commentView;
    private TabItem homeTab, plateTab, circleTab, meTab;
    private Plate wakeupPlate;
    /**
     * Read once in initData from the session. It decides which video fragment tab 0 uses, which
     * comment event is handled and which page name is reported for tab 0.
     */
    private boolean douyinEnabled = false;
    /**
     * Start of the current stay period in milliseconds; reportPageStay measures from it and
     * restarts it on every call.
     */
    private long pageStartTime = System.currentTimeMillis();
    /**
     * Compared by rowkey with the next douyin comment request, so the same video expands the open
     * sheet instead of reloading it.
     */
    private DouYinVideoEntity lastVideoEntity;
    private Post lastCommentPost;//最后一次滑出评论的item
    /**
     * Non-null only while the stay timer runs; startTimer checks it to avoid creating a second
     * timer, and releaseTimer nulls it.
     */
    private Disposable timerDisposable;
    /**
     * Time of the last back press that showed the exit toast; its starting value of 0 means the
     * first press always shows the toast.
     */
    private long lastBackPressTime = 0;

    /**
     * Tab icons in tab-index order, with no entry for the send-post button, used to animate the
     * newly chosen icon; it stays null until initData builds it.
     */
    private View[] tabViews;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * Reads the saved tab and the video mode before any tab is selected; when the saved tab is the
     * video tab, the video and home fragments are added up front.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tabViews = new View[] {iv_home, iv_plate, ivDynamic, iv_mine};
        douyinEnabled = UserSession.isDouyinEnabled();
        // Without the douyin feed, the floating view is pinned 10 dp from the right edge and 95 dp
        // from the bottom; these are FrameLayout params, so they take effect only while lumaoView
        // sits in a FrameLayout.
        if (!douyinEnabled) {
            FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            bottomParams.rightMargin = DensityUtils.dpToPx(this, 10);
            bottomParams.bottomMargin = DensityUtils.dpToPx(this, 95);
            lumaoView.setLayoutParams(bottomParams);
        }
        // Other saved tabs get their fragment created on their first switchTab instead.
        currentTab = UserSession.getSelectedTab();
        if (currentTab == 0) {
            initFragments();
        }
    }

    /**
     * Creates homeDataHelper before requestPermissions, because the grant callback uses it, and
     * registers with EventBus before selectTab and handleWakeupIntent. After that it starts the
     * statistics, push, permission, network and user-info work.
     */
    @Override
    public void initUi() {
        UserSession.setFirstLaunch(true);
        homeDataHelper = new HomeDataHelper();
        BarUtils.setTranslucentStatusBar(this, 0, null, true);
        currentTab = UserSession.getSelectedTab();
        SkipActivity.directLaunch = true;
        // Sticky PushBean, EventMessage and UpdateInfo events that were posted earlier are
        // delivered as soon as this registration happens.
        EventBus.getDefault().register(this);
        // currentTab already equals the saved tab, so selectTab skips the stay report and the icon
        // animation and only lays out that tab.
        selectTab(currentTab);
        handleWakeupIntent();
        StatisticsUtils.init();
        PushHelper.init(getApplication());
        requestPermissions();
        registerNetReceiver();
        loadUserInfo();
        UserSession.setAutoPlay(UserSession.isAutoPlay());

        // Logging in and logging out both reopen the same page, and only when auto play is on.
        LoginHelper.register(this, new LoginHelper.LoginCallback() {
            @Override
            public void onLoggedIn() {
                if (UserSession.isAutoPlay()) {
                    UserProfileNavigator.openPage(HomeActivity.this, "video_play_attention");
                }
            }

            @Override
            public void onLoggedOut() {
                if (UserSession.isAutoPlay()) {
                    UserProfileNavigator.openPage(HomeActivity.this, "video_play_attention");
                }
            }
        });
        ActivityCounter.getInstance().register(this);
        ActivityCounter.getInstance().start();
    }

    /**
     * Adds tab 0's video fragment and the home fragment in one transaction without hiding either.
     * A later switchTab hides them and shows the selected one, and because the fields are now set
     * it shows these fragments rather than adding them a second time.
     */
    private void initFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        // The douyin fragment receives the same four settings here, in switchTab and in
        // onAttachFragment; keep the three places in step.
        if (douyinEnabled && douyinVideoFragment == null) {
            douyinVideoFragment = new DouyinVideoFragment();
            douyinVideoFragment.setBottomLayoutVisible(false);
            douyinVideoFragment.setRefreshDisabled(false);
            douyinVideoFragment.setPendingRefresh(true);
            douyinVideoFragment.setListener(this);
            transaction.add(R.id.fragment_container, douyinVideoFragment, "douyinVideoFragment");
        } else {
            videoPlayFragment = new VideoPlayViewFragment();
            transaction.add(R.id.fragment_container, videoPlayFragment, "videoPlayFragment");
        }
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            transaction.add(R.id.fragment_container, homeFragment, "homeFragment");
        }
        transaction.commit();
    }

    /**
     * Opens at most one launch target from the intent extras, in priority order: a post, then a
     * non-empty video list, then a plate. Each field is nulled after use.
     */
    private void handleWakeupIntent() {
        wakeupPost = getIntent().getParcelableExtra("wakeup_post");
        if (wakeupPost != null) {
            UserProfileNavigator.openPost(this, wakeupPost);
            wakeupPost = null;
        } else {
            wakeupVideos = getIntent().getParcelableArrayListExtra("wakeup_video");
            if (wakeupVideos != null && wakeupVideos.size() > 0) {
                UserProfileNavigator.openVideos(this, wakeupVideos, "type_home", 0, 0);
                wakeupVideos = null;
            } else {
                wakeupPlate = getIntent().getParcelableExtra("wakeup_plate");
                if (wakeupPlate != null) {
                    UserProfileNavigator.openPlate(this, wakeupPlate);
                    wakeupPlate = null;
                }
            }
        }
    }

    /**
     * The receiver is kept in a field so that onDestroy can unregister it.
     */
    private void registerNetReceiver() {
        netWorkStateReceiver = new NetWorkStateReceiver();
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        netFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);//监听wifi开关变化的状态
        netFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);//监听wifi连接状态广播,是否连接了一个有效路由
        this.registerReceiver(netWorkStateReceiver, netFilter);
    }

    /**
     * Handles the bottom-bar taps. Tapping the tab already shown refreshes instead of switching:
     * tab 0 reloads the video feed, tab 2 reloads its data for a logged-in user, and tab 3 does
     * nothing. Tab 1 always goes through selectTab(1), where switchTab sees that currentTab is
     * already 1 and calls refreshCurrentPage. The send-post entry never changes the tab.
     */
    @OnClick({R.id.rl_home, R.id.rl_plate, R.id.rl_dynamic, R.id.rl_account, R.id.rl_send_post})
    public void switchFragment(View v) {
        switch (v.getId()) {
            case R.id.rl_home:
                MopApplication.setAdTestMode(true);
                if (currentTab == 0) {
                    if (douyinEnabled && douyinVideoFragment != null) {
                        if (UserSession.isLogin() && View.GONE == iv_refresh.getVisibility()) {
                            douyinVideoFragment.reloadData();
                        }
                    }
                } else {
                    selectTab(0);
                }
                break;
            case R.id.rl_plate:
                selectTab(1);
                break;
            case R.id.rl_send_post:
                StatisticsUtils.track("0403", "主体", "发帖");
                // checkMobileBound runs only after checkLogin passes, because && short-circuits;
                // both checks must pass for the dialog to open.
                if (UserSession.checkLogin(this) && UserSession.checkMobileBound(this)) {
                    showSendPostDialog();
                }
                break;
            case R.id.rl_dynamic:
                if (currentTab == 2) {
                    if (dynamicFragment != null) {
                        if (UserSession.isLogin()) {
                            dynamicFragment.loadData(true);
                        }
                    }
                } else {
                    selectTab(2);
                }
                break;
            case R.id.rl_account:
                if (currentTab != 3) {
                    selectTab(3);
                }
                break;
        }
    }

    /**
     * Pauses the video feed while the dialog is open and resumes it when the dialog reports back.
     * The listener's data must be a non-null Integer because the switch unboxes it. 10001 and
     * 10002 both open the publish page, passing false and true, and 10001 also overrides the
     * transition with activity_open_top and anim_keep. 10003 opens drafts, and any other code only
     * resumes the video.
     */
    private void showSendPostDialog() {
        if (douyinVideoFragment != null) {
            douyinVideoFragment.pauseVideo();
        }
        new SendPostFragmentDialog().setListener((network, data, msg) -> {
            if (douyinVideoFragment != null) {
                douyinVideoFragment.resumeVideo();
            }
            switch ((Integer) data) {
                case 10001:
                    UserProfileNavigator.openPublish(HomeActivity.this, 2, false);
                    HomeActivity.this.overridePendingTransition(R.anim.activity_open_top, R.anim.anim_keep);
                    break;
                case 10002:
                    UserProfileNavigator.openPublish(HomeActivity.this, 2, true);
                    break;
                case 10003:
                    UserProfileNavigator.openDraft(HomeActivity.this);
                    break;
            }
        }).show(getSupportFragmentManager());
    }

    /**
     * Builds the options for the next remote icon load, using the themed default as both the
     * loading image and the error image, rounded when isRound is true.
     */
    protected void setImageOptions(int defaultImage, int errorImage, boolean isRound) {
        imageOptions = new DisplayOptions.Builder().setLoadingImage(defaultImage).setErrorImage(errorImage)
                .setRounded(isRound).build();
    }

    /**
     * Acts only for tab items whose switch is on. It gives the icon a fixed pixel size centred in
     * its parent and loads the remote icon. The size starts at 99 by 75, and each side is
     * overridden only by a positive value from the item: the selected sizes when isCurrent,
     * otherwise the normal ones. For example, a width of 120 and a height of 0 give 120 by 75.
     */
    private void loadTabIcon(boolean isCurrent, TabItem tabItem, String normalUrl, ImageView imageView) {
        if (tabItem.isSwicth()) {
            int width = 99;
            int height = 75;
            if (isCurrent) {
                if (tabItem.getSelectWidth() > 0) {
                    width = tabItem.getSelectWidth();
                }
                if (tabItem.getSelectHeight() > 0) {
                    height = tabItem.getSelectHeight();
                }
            } else {
                if (tabItem.getWidth() > 0) {
                    width = tabItem.getWidth();
                }
                if (tabItem.getHeight() > 0) {
                    height = tabItem.getHeight();
                }
            }
            // These are RelativeLayout params, so the icon's parent must be a RelativeLayout for
            // CENTER_HORIZONTAL to apply.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageView.setLayoutParams(params);
            ImageLoader2.getInstance().display(normalUrl, imageView, imageOptions);
        }
    }

    /**
     * Applies a tab change to everything outside the fragments, and the order matters. The stay
     * report runs while currentTab still holds the old tab, so getPageName names the page being
     * left. switchTab then sets currentTab, so the update*Tab calls below see the new tab.
     * Selecting the current tab again skips the report and the animation but still lays the tab
     * out.
     */
    private void selectTab(int position) {
        //上报之前tab的页面停留时间
        if (currentTab != position) {
            reportPageStay(true);
        }
        // tabViews has four entries, so position must be below 4, and it is null if selectTab runs
        // before initData builds it.
        if (tabViews != null && currentTab != position && position < tabViews.length) {
            TabAnimator.getInstance().animate(tabViews[position]);
        }
        // The first floating view shows only on tab 0 and the second only on tab 2.
        int lumaoViewVisible = position == 0 ? View.VISIBLE : View.GONE;
        lumaoView.setVisibility(lumaoViewVisible);
        lumaoView.setSelectPostion(position);

        int zcmaoViewVisible = position == 2 ? View.VISIBLE : View.GONE;
        zcmaoView.setVisibility(zcmaoViewVisible);
        zcmaoView.setSelectPostion(2);

        switchTab(position);
        if (position == 0) {
            //视频页面需要全屏播放
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            //其他页面
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Tab 0 has its own line colour and bar colour; all other tabs share one set.
        vLine.setBackgroundColor(getResources().getColor(position == 0 ? R.color.tab_video_line_bg : R.color.tab_other_line_bg));
        llBottom.setBackgroundColor(position == 0 ? getResources().getColor(R.color.color_tab_home) : getResources().getColor(R.color.color_tab_other));
        // Each case marks exactly one tab as current; the label colours are set per case, and
        // tvSendPost changes only in case 2.
        switch (position) {
            case 0:
                updateHomeTab(true);
                updatePlateTab(false);
                updateCircleTab(false);
                updateMeTab(false);
                tv_home.setTextColor(getResources().getColor(R.color.white));
                tv_plate.setTextColor(ThemeUtils.getColor(this, R.attr.main_botton_default));
                tv_mine.setTextColor(ThemeUtils.getColor(this, R.attr.main_botton_default));
                tvDynamic.setTextColor(ThemeUtils.getColor(this, R.attr.main_botton_default));
                break;
            case 1:
                updateHomeTab(false);
                updatePlateTab(true);
                updateCircleTab(false);
                updateMeTab(false);
                tv_home.setTextColor(ThemeUtils.getColor(this, R.attr.main_botton_selected));
                tv_plate.setTextColor(ThemeUtils.getColor(this, R.attr.main_botton_selected));
                tv_mine.setTextColor(ThemeUtils.getColor(this, R.attr.main_botton_selected));
                tvDynamic.setTextColor(ThemeUtils.getColor(this, R.attr.main_botton_selected));

                break;
            case 2:
                updateHomeTab(false);
                updatePlateTab(false);
                updateCircleTab(true);
                updateMeTab(false);
                tv_home.setTextColor(ThemeUtils.getColor(this, R.attr.main_botton_selected));
                tv_plate.setTextColor(ThemeUtils.getColor(this, R.attr.main_botton_selected));
                tv_mine.setTextColor(ThemeUtils.getColor(this, R.attr.main_botton_selected));
                tvSendPost.setTextColor(ThemeUtils.getColor(this, R.attr.main_botton_selected));
                tvDynamic.setTextColor(ThemeUtils.getColor(this, R.attr.main_botton_selected));
                break;
            case 3:
                updateHomeTab(false);
                updatePlateTab(false);
                updateCircleTab(false);
                updateMeTab(true);
                tv_home.setTextColor(ThemeUtils.getColor(this, R.attr.main_botton_selected));
                tv_plate.setTextColor(ThemeUtils.getColor(this, R.attr.main_botton_selected));
                tv_mine.setTextColor(ThemeUtils.getColor(this, R.attr.main_botton_selected));
                tvDynamic.setTextColor(ThemeUtils.getColor(this, R.attr.main_botton_selected));
                break;
        }
    }

    /**
     * Without an enabled remote tab item, shows the themed active or normal icon. With one, it
     * sets the label, falling back to a default when the item's name is empty, and loads the
     * remote normal icon with the themed icon as placeholder. loadTabIcon is given false here, so
     * the item's normal width and height are used.
     */
    private void updateHomeTab(boolean isCurrent) {
        int normalResId = isCurrent ? R.attr.home_active : R.attr.home_normal;
        if (CollectionUtils.isEmpty(homeTab) || !homeTab.isSwicth()) {
            iv_home.setImageResource(ThemeUtils.getResId(this, normalResId));
        } else {
            setImageOptions(ThemeUtils.getResId(this, normalResId), ThemeUtils.getResId(this, normalResId), true);
            tv_home.setText(StringUtils.isEmpty(homeTab.getTabName()) ? "首页" :
                    homeTab.getTabName());
            loadTabIcon(false, homeTab, homeTab.getNormalIcon(), iv_home);
        }
    }

    /**
     * Same scheme as updateHomeTab, except that on the video tab the local icon is the fixed
     * plate_uncheck drawable instead of a themed one. currentTab is already the new tab here,
     * because selectTab calls switchTab first.
     */
    private void updatePlateTab(boolean isCurrent) {
        int normalResId = isCurrent ? R.attr.plate_active : R.attr.plate_normal;
        if (CollectionUtils.isEmpty(plateTab) || !plateTab.isSwicth()) {
            int resId = currentTab == 0 ? R.drawable.plate_uncheck :
                    ThemeUtils.getResId(this, normalResId);
            iv_plate.setImageResource(resId);
        } else {
            setImageOptions(ThemeUtils.getResId(this, normalResId), ThemeUtils.getResId(this, normalResId), true);
            tv_plate.setText(StringUtils.isEmpty(plateTab.getTabName()) ? "帖子" :
                    plateTab.getTabName());
            loadTabIcon(false, plateTab, plateTab.getNormalIcon(), iv_plate);
        }
    }

    /**
     * Same as updatePlateTab but for the discover icon, with circle_uncheck used on the video tab.
     */
    private void updateCircleTab(boolean isCurrent) {
        int normalResId = isCurrent ? R.attr.circle_active : R.attr.circle_normal;
        if (CollectionUtils.isEmpty(circleTab) || !circleTab.isSwicth()) {
            int resId = currentTab == 0 ? R.drawable.circle_uncheck :
                    ThemeUtils.getResId(this, normalResId);
            ivDynamic.setImageResource(resId);
        } else {
            setImageOptions(ThemeUtils.getResId(this, normalResId), ThemeUtils.getResId(this, normalResId), true);
            tvDynamic.setText(StringUtils.isEmpty(circleTab.getTabName()) ? "发现" :
                    circleTab.getTabName());
            loadTabIcon(false, circleTab, circleTab.getNormalIcon(), ivDynamic);
        }
    }

    /**
     * Same as updatePlateTab but for the account icon, with my_uncheck used on the video tab.
     */
    private void updateMeTab(boolean isCurrent) {
        int normalResId = isCurrent ? R.attr.me_active : R.attr.me_normal;
        if (CollectionUtils.isEmpty(meTab) || !meTab.isSwicth()) {
            int resId = currentTab == 0 ? R.drawable.my_uncheck : ThemeUtils.getResId(this, normalResId);
            iv_mine.setImageResource(resId);
        } else {
            setImageOptions(ThemeUtils.getResId(this, normalResId), ThemeUtils.getResId(this, normalResId), true);
            tv_mine.setText(
                    StringUtils.isEmpty(meTab.getTabName()) ? "账户" : meTab.getTabName());
            loadTabIcon(false, meTab, meTab.getNormalIcon(), iv_mine);
        }
    }

    /**
     * Swaps the fragment shown in the container in one transaction. Every known fragment is
     * hidden, then the chosen one is shown, or created and added under its tag if its field is
     * null, and each case sends one statistics event. The tags must match those that
     * onSaveInstanceState looks up. For tab 1 the old currentTab is compared before it is
     * overwritten, and if it was already 1 the home fragment is refreshed.
     */
    @SuppressLint("NewApi")
    public void switchTab(int position) {
        String event, page;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        hideFragments(transaction);
        // The douyin comment sheet stays visible only on tab 0.
        setCommentVisible(position);
        switch (position) {
            case 0://短视频
                if (douyinEnabled) {
                    event = "0404";
                    page = "视频";
                } else {
                    event = "0405";
                    page = "小视频";
                }
                StatisticsUtils.track(event, "主体", page);
                if (douyinEnabled) {
                    if (douyinVideoFragment == null) {
                        douyinVideoFragment = new DouyinVideoFragment();
                        douyinVideoFragment.setBottomLayoutVisible(false);
                        douyinVideoFragment.setRefreshDisabled(false);
                        douyinVideoFragment.setPendingRefresh(true);
                        douyinVideoFragment.setListener(this);
                        transaction.add(R.id.fragment_container, douyinVideoFragment, "douyinVideoFragment");
                    } else {
                        transaction.show(douyinVideoFragment);
                    }
                } else {
                    if (videoPlayFragment == null) {
                        videoPlayFragment = new VideoPlayViewFragment();
                        transaction.add(R.id.fragment_container, videoPlayFragment, "videoPlayFragment");
                    } else {
                        transaction.show(videoPlayFragment);
                    }
                }
                break;
            case 1://首页
                StatisticsUtils.track("0400", "主体", "首页");
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fragment_container, homeFragment, "homeFragment");
                } else {
                    transaction.show(homeFragment);
                    if (currentTab == position) {
                        homeFragment.refreshCurrentPage();
                    }
                }
                break;
            case 2:
                StatisticsUtils.track("0406", "主体", "发现");
                if (dynamicFragment == null) {
                    dynamicFragment = new DynamicFragment();
                    transaction.add(R.id.fragment_container, dynamicFragment, "dynamicFragment");
                } else {
                    transaction.show(dynamicFragment);
                }
                break;
            case 3://我的
                StatisticsUtils.track("0402", "主体", "账户");
                if (accountFragment == null) {
                    accountFragment = new MyAccountFragment();
                    transaction.add(R.id.fragment_container, accountFragment, "accountFragment");
                } else {
                    transaction.show(accountFragment);
                }
                break;
        }
        currentTab = position;
        transaction.commit();
    }

    private void setCommentVisible(int position) {
        if (commentView != null) {
            commentView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides each fragment that exists. For tab 0, videoPlayFragment is hidden only when the douyin
     * condition fails, so just the fragment matching the current mode is hidden.
     */
    @SuppressLint("NewApi")
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (douyinEnabled && douyinVideoFragment != null) {
            transaction.hide(douyinVideoFragment);
        } else if (videoPlayFragment != null) {
            transaction.hide(videoPlayFragment);
        }
        if (dynamicFragment != null) {
            transaction.hide(dynamicFragment);
        }
        if (accountFragment != null) {
            transaction.hide(accountFragment);
        }
    }

    /**
     * Called for each fragment the FragmentManager attaches, including those it restores after the
     * activity is recreated. Filling only null fields by type lets switchTab show these restored
     * instances instead of adding duplicates, and a restored douyin fragment gets the same
     * settings and listener as a new one.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (homeFragment == null && fragment instanceof HomeFragment) {
            homeFragment = (HomeFragment) fragment;
        }
        if (douyinEnabled && douyinVideoFragment == null && fragment instanceof DouyinVideoFragment) {
            douyinVideoFragment = (DouyinVideoFragment) fragment;
            douyinVideoFragment.setBottomLayoutVisible(false);
            douyinVideoFragment.setRefreshDisabled(false);
            douyinVideoFragment.setPendingRefresh(true);
            douyinVideoFragment.setListener(this);
        } else if (videoPlayFragment == null && fragment instanceof VideoPlayViewFragment) {
            videoPlayFragment = (VideoPlayViewFragment) fragment;
        }
        if (dynamicFragment == null && fragment instanceof DynamicFragment) {
            dynamicFragment = (DynamicFragment) fragment;
        }
        if (accountFragment == null && fragment instanceof MyAccountFragment) {
            accountFragment = (MyAccountFragment) fragment;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On tab 0, three checks get a chance to swallow the key, in order: the comment sheet,
        // then the input sheet, then the video fragment's back hook (isLazyLoadEnabled). Other tabs ask their own
        // fragment. An unconsumed press needs a second one within 1500 ms to finish: a press at 0
        // ms shows the toast, one at 1200 ms finishes, one at 2000 ms shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean consume = false;
            switch (currentTab) {
                case 0:
                    if (commentView != null && commentView.handleBackPressed()) {
                        return true;
                    }
                    if (bottomSheetInputLayout != null && bottomSheetInputLayout.handleBackPress()) {
                        return true;
                    }
                    if ((douyinEnabled && douyinVideoFragment != null && douyinVideoFragment.isLazyLoadEnabled())
                            || (videoPlayFragment != null && videoPlayFragment.isLazyLoadEnabled())) {
                        return true;
                    }
                    break;
                case 1:
                    consume = homeFragment != null && homeFragment.isLazyLoadEnabled();
                    break;
                case 2:
                    consume = dynamicFragment != null && dynamicFragment.isLazyLoadEnabled();
                    break;
                case 3:
                    consume = accountFragment != null && accountFragment.isLazyLoadEnabled();
                    break;
            }
            // Only tabs 1 to 3 reach here with consume set from their fragment; tab 0 returns
            // early instead, so consume stays false for it.
            if (consume) {
                return true;
            }
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastBackPressTime > 1500) {
                ToastUtils.show(this, "再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancels any pending toast, such as the exit prompt, so it does not stay on screen after the
     * activity stops.
     */
    @Override
    protected void onStop() {
        ToastUtils.cancel();
        super.onStop();
    }

    /**
     * Undoes what initUi set up: the EventBus registration, the direct-launch flag, the activity
     * counter, homeDataHelper's work and the network receiver, whose field is nulled after
     * unregistering. Statistics are released only after super.onDestroy has run.
     */
    @Override
    protected void onDestroy() {
        ToastUtils.cancel();
        ActivityCounter.getInstance().stop();
        ImageCacheManager.getInstance().clear();
        EventBus.getDefault().unregister(this);
        SkipActivity.directLaunch = false;
        ShareConfig.getInstance().clear();
        if (homeDataHelper != null) {
            homeDataHelper.cancel();
        }
        if (netWorkStateReceiver != null) {
            unregisterReceiver(netWorkStateReceiver);
            netWorkStateReceiver = null;
        }
        super.onDestroy();
        StatisticsUtils.release();
    }

    /**
     * Sticky, so a push posted before registration is still delivered; removing it afterwards
     * stops it from being opened again on a later registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void push(PushBean bean) {
        AppLogger.d(bean.toString());
        SkipActivity.openPushDetail(this, bean);
        EventBus.getDefault().removeStickyEvent(bean);
    }

    /**
     * Saves the tab under 'selectPosition', which onRestoreInstanceState reads back. It also
     * re-reads each fragment field from the FragmentManager by the tags that switchTab and
     * initFragments use, and a tag that was never added sets its field to null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("selectPosition", currentTab);
        FragmentManager fm = getSupportFragmentManager();
        if (douyinEnabled) {
            douyinVideoFragment = (DouyinVideoFragment) fm.findFragmentByTag("douyinVideoFragment");
        } else {
            videoPlayFragment = (VideoPlayViewFragment) fm.findFragmentByTag("videoPlayFragment");
        }
        homeFragment = (HomeFragment) fm.findFragmentByTag("homeFragment");
        dynamicFragment = (DynamicFragment) fm.findFragmentByTag("dynamicFragment");
        accountFragment = (MyAccountFragment) fm.findFragmentByTag("accountFragment");
        super.onSaveInstanceState(outState);
    }

    /**
     * currentTab is restored before selectTab runs, so the stay report and the icon animation are
     * skipped and only the layout for that tab is applied.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        currentTab = savedInstanceState.getInt("selectPosition");
        selectTab(currentTab);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Starts the page-stay timer; onPause releases it, so at most one timer exists and it runs
     * only while the activity is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (currentTab == 0) {
            MopApplication.setAdTestMode(true);
        }
        DouYinManager.getInstance().dispatch(1001);
        startTimer();
        tvMessage.updateVisibility();
    }

    /**
     * The stay report here closes the foreground period, and its interval counts from whichever
     * came later, the last tab switch or the last timer tick.
     */
    @Override
    public void onPause() {
        super.onPause();
        reportPageStay(true);
        releaseTimer();
        //是否继续播放处于暂停状态
        com.lannonex.activity.utils.AppUtils.PreferenceUtils.putBoolean(this, "is_should_restart_play", true);
        StatisticsUtils.flush();
    }

    /**
     * Any PushTransText event shows the message badge; the event's content is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void push(PushTransText data) {
        tvMessage.setVisibility(View.VISIBLE);
    }

    /**
     * EventBus delivers every posted String to both this method and logout, so each one acts only
     * on its own exact message. On login it reloads user info, registers push, resumes the home
     * column page and asks both floating views to request their tasks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Login(String msg) {
        if ("Login".equals(msg)) {
            loadUserInfo();
            PushHelper.register(this);
            if (homeFragment != null) {
                homeFragment.resumeColumnPage();
            }
            if (lumaoView != null) {
                // The second argument tells each floating view whether its own tab, 0 or 2, is the
                // one on screen.
                lumaoView.requestTask(true, currentTab == 0);
            }
            if (zcmaoView != null) {
                zcmaoView.requestTask(true, currentTab == 2);
            }
        }
    }

    /**
     * Mirrors Login: it unregisters push, pauses the home column page, resets both floating views
     * and reloads the account fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logout(String msg) {
        if ("logout".equals(msg)) { //退出登录
            PushHelper.unregister(this);
            if (homeFragment != null) {
                homeFragment.pauseColumnPage();
            }
            if (lumaoView != null) {
                lumaoView.refreshState(true);
            }
            if (zcmaoView != null) {
                zcmaoView.refreshState(true);
            }
            if (accountFragment != null) {
                accountFragment.reloadData();
            }
        }
    }

    /**
     * Fetches user info only when a user is logged in, and the request is tracked through
     * addDisposable. The session is updated in doOnNext before the observer runs, so the new uid
     * and mobile flag are already stored when the account fragment reloads.
     */
    public void loadUserInfo() {
        if (UserSession.isLogin()) {
            addDisposable(ApiClient.getInstance().getUserInfo()
                    .compose(new ResultTransformer<UserInfo>())
                    .doOnNext(new Consumer<UserInfo>() {
                        @Override
                        public void accept(UserInfo userInfo) throws Exception {
                            UserSession.saveUserInfo(userInfo);
                            UserSession.setUid(String.valueOf(userInfo.getUser().getUid()));
                            // The user counts as mobile-bound unless the mobile is empty and
                            // bindMobile is 0; for example, an empty mobile with bindMobile 1
                            // stores true.
                            UserSession.setMobileBound(TextUtils.isEmpty(userInfo.getUser().getMobile()) &&
                                    userInfo.getUser().getBindMobile() == 0 ? false : true);
                        }
                    })
                    .compose(RxSchedulers.<UserInfo>io())
                    .subscribeWith(new HttpCallbacks.BaseObserver<Object>() {
                        @Override
                        public void onNext(Object o) {
                            onUserInfo((UserInfo) o);
                        }

                        public void onUserInfo(UserInfo userInfo) {
                            if (accountFragment != null) {
                                accountFragment.reloadData();
                            }
                        }
                    }));
        }
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    /**
     * Asks for phone-state and coarse-location permission. Only a grant starts homeDataHelper,
     * with init before load and both posted to the main handler. Both outcomes end with
     * stopStatistics.
     */
    private void requestPermissions() {
        PermissionRequester.request(this,
                new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION},
                new String[] {"手机", "定位"},
                false,
                new PermissionCallback() {
                    @Override
                    public void onGranted(String... permission) {
                        NetworkManager.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                homeDataHelper.init(HomeActivity.this);
                                homeDataHelper.load();
                                stopStatistics();
                            }
                        });
                    }

                    @Override
                    public void onDenied(String... permission) {
                        ToastUtils.show("手机、定位权限已关闭!");
                        stopStatistics();
                    }
                });
    }

    /**
     * Shared by the permission callbacks and the foreground event; the pending data is flushed
     * before the reset.
     */
    private void stopStatistics() {
        StatisticsUtils.flush();
        StatisticsUtils.reset();
        StatisticsUtils.endPage();
    }

    //释放定时器
    private void releaseTimer() {
        // Removes the timer from the activity's tracked disposables before disposing it, then
        // nulls the field so startTimer can create a new one; a timer that is already disposed is
        // left alone.
        try {
            if (timerDisposable != null && !timerDisposable.isDisposed()) {
                removeDisposable(timerDisposable);
                timerDisposable.dispose();
                timerDisposable = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a timer only when none exists, so repeated resumes do not stack timers. interval(0,
     * 10 s) ticks at 0, 10, 20 seconds and so on. Each tick reports the current page with an empty
     * interval and restarts pageStartTime, so a later report with an interval covers only the time
     * since the latest tick.
     */
    public void startTimer() {
        try {
            if (timerDisposable == null) {
                timerDisposable = io.reactivex.Observable.interval(0, 10, TimeUnit.SECONDS)
                        .compose(RxSchedulers.<Long>io())
                        .subscribeWith(new BaseSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                onTick((Long) o);
                            }

                            public void onTick(Long t) {
                                reportPageStay(false);
                            }
                        });
                addDisposable(timerDisposable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps currentTab to the statistics page name, choosing the tab 0 name by video mode; any
     * value outside 0 to 3 gives an empty name.
     */
    private String getPageName() {
        String pageName = "";
        switch (currentTab) {
            case 0:
                pageName = douyinEnabled ? "xiaoshipin" : "duanshipin";
                break;
            case 1:
                pageName = "tiezi";
                break;
            case 2:
                pageName = "faxian";
                break;
            case 3:
                pageName = "zhanghu";
                break;
        }
        return pageName;
    }

    /**
     * DataLoader callback. It stops homeDataHelper first, then stores only non-empty values, so an
     * empty one keeps the stored value. Only a non-empty newImei saves the config and starts
     * homeDataHelper again through refresh.
     */
    @Override
    public void onDataReceived(String newSessionKey, String newImei, String newAccessToken, int cms) {
        homeDataHelper.cancel();
        if (!TextUtils.isEmpty(newSessionKey)) {
            UserSession.setSessionKey(newSessionKey);
        }
        if (!TextUtils.isEmpty(newAccessToken)) {
            UserSession.setAccessToken(newAccessToken);
        }
        if (!TextUtils.isEmpty(newImei)) {
            UserSession.setUserId(newImei);
            AppConfig.getInstance().save();
            homeDataHelper.refresh();
        }
    }

    /**
     * Leaving the foreground stops the stay timer and runs ForegroundCleaner; any other
     * ForegroundEventCode ends the statistics page instead, and the timer restarts at the next
     * onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isExitForeground(ForegroundEventCode isExit) {
        if (isExit.isExitForeground()) {
            releaseTimer();
            ForegroundCleaner.clear();
        } else {
            stopStatistics();
        }
    }

    /**
     * Sticky, so an event posted before registration is still handled. Task events switch to the
     * matching tab, and TASK_TO_READ also restores the home fragment's default page. The two
     * comment events act only on tab 0 and only in the matching video mode; each creates its sheet
     * once, puts it alone in mBottomSheetContainer and reuses it afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMainEvent(EventMessage event) {
        if (event.type == EventEnum.AUTO_TO_PLAY_VIDEO) {
            UserSession.setAutoPlayVideo(false);
            if (douyinVideoFragment != null) {
                douyinVideoFragment.playCurrentPage(false);
            }
        } else if (event.type == EventEnum.TASK_TO_BROWSE) {
            selectTab(0);
        } else if (event.type == EventEnum.TASK_TO_READ) {
            selectTab(1);
            if (homeFragment != null) {
                homeFragment.restoreDefaultPage();
            }
        } else if (event.type == EventEnum.TASK_TO_DYNAMIC) {
            selectTab(2);
        } else if (event.type == EventEnum.TASK_TO_EARN_MP) {
            selectTab(3);
        } else if (currentTab == 0 && event.type == EventEnum.OUT_SIDE_COMMENT_SHORT_VIDEO && !douyinEnabled) {
            // A new request for the post shown last expands the sheet, while a different or null
            // post reloads it. Any failure, such as data that is not a Post, is caught and logged.
            try {
                final Post post = (Post) event.data;
                if (bottomSheetInputLayout == null) {
                    bottomSheetInputLayout = new BottomSheetInputLayout(this);
                    bottomSheetInputLayout.setListener(new BottomSheetInputLayout.CommentSelectListener() {
                        @Override
                        public void onCommentSelected(Comment comment) {
                            if (videoPlayFragment != null) {
                                videoPlayFragment.onCommentSelected(comment);
                            }
                        }
                    });
                    mBottomSheetContainer.removeAllViews();
                    mBottomSheetContainer.addView(bottomSheetInputLayout);
                    bottomSheetInputLayout.showComments(post);
                } else {
                    if (lastCommentPost != null && post != null && StringUtils.equals(post.getId(),
                            lastCommentPost.getId())) {
                        bottomSheetInputLayout.expand();
                    } else {
                        bottomSheetInputLayout.showComments(post);
                    }
                }
                // Stored even when null, and a null value never matches, so the next request
                // reloads the sheet.
                lastCommentPost = post;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (currentTab == 0 && event.type == EventEnum.OUT_SIDE_COMMENT && douyinEnabled) {
            // Works like the short-video branch, but matches by rowkey and uses the douyin comment
            // sheet, which passes comment-count changes back to the video fragment.
            try {
                DouYinVideoEntity currentData = (DouYinVideoEntity) event.data;
                if (commentView == null) {
                    commentView = new DouYinBottomSheetCommentView(this);
                    commentView.setOnUpdateCommentNumListener(new DouYinBottomSheetCommentView.OnUpdateCommentNumListener() {
                        @Override
                        public void onCommentNumChanged(int count) {
                            if (douyinVideoFragment != null) {
                                douyinVideoFragment.updateCommentCount(count);
                            }
                        }
                    });
                    mBottomSheetContainer.removeAllViews();
                    mBottomSheetContainer.addView(commentView);
                    commentView.showComments(currentData);
                } else {
                    if (lastVideoEntity != null && currentData != null && StringUtils.equals(currentData.getRowkey(),
                            lastVideoEntity.getRowkey())) {
                        commentView.expand();
                    } else {
                        commentView.showComments(currentData);
                    }
                }
                lastVideoEntity = currentData;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decides whether to show the update dialog. Only a non-forced update with maxTimes 1 is
     * limited: the stored last-update date is converted to the dash format when it has no dash,
     * and the dialog is skipped when its day difference from today is 0. A missing date or a parse
     * failure leaves the dialog shown. A non-forced showing clears the update-checked flag, and
     * the sticky event is removed whether or not the dialog shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateApp(UpdateInfo updateInfo) {
        if (updateInfo != null) {
            boolean isShow = true;
            if (updateInfo.maxTimes == 1 && !updateInfo.isForce) {
                String date = UserSession.getLastUpdateDate();
                if (!StringUtils.isEmpty(date)) {
                    try {
                        if (!date.contains("-")) {
                            Date d = DateUtils.parseDate(date, "yyyy/MM/dd");
                            date = DateUtils.formatDate(d);
                        }
                        isShow = DateUtils.daysBetween(date, DateUtils.formatDate(new Date())) == 0 ? false : true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (isShow) {
                if (!updateInfo.isForce) {
                    UserSession.setUpdateChecked(false);
                }
                ConfigManager.showUpdateDialog(this, updateInfo);
            }
            EventBus.getDefault().removeStickyEvent(updateInfo);
        }
    }

    /**
     * Sends one statistics event for the current tab's page. With reportPrevious the interval is
     * whole seconds since pageStartTime, so 12,500 ms becomes '12'; without it the interval is
     * empty. pageStartTime restarts in both cases.
     */
    private void reportPageStay(boolean reportPrevious) {
        String viewInterval = reportPrevious ? "" + (System.currentTimeMillis() - pageStartTime) / 1000 : "";
        pageStartTime = System.currentTimeMillis();
        StatisticsUtils.track(getPageName(), "", "", viewInterval);
    }

    /**
     * DouyinVideoFragment.LoadCallback: while the feed reloads, the home icon is hidden and
     * iv_refresh animates, and onDataReady reverses both.
     */
    @Override
    public void onReload() {
        iv_home.setVisibility(View.GONE);
        iv_refresh.startRefresh();
    }

    @Override
    public void onDataReady() {
        iv_home.setVisibility(View.VISIBLE);
        iv_refresh.stopRefresh();
    }
}
