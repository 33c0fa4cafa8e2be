/*
 * Runs the app's main screen: a container shows one of four content fragments (home, plate, video,
 * user center) under a bottom bar whose icons, labels and colours follow the selected tab and an
 * optional theme stored in UserSession. A tab click goes through switchFragment to showTab, which
 * first calls showFragment to swap the fragment and then restyles the bar. selectedTab is the
 * state shared by the click, back-key, save and restore paths. initData starts the wakeup
 * navigation, permissions, location, network receiver and user-info request, and onDestroy tears
 * them down. EventBus subscribers handle push messages, login, foreground changes and update
 * offers, and a repeating timer sends heartbeat statistics while the app is in the foreground.
 */
package com.lannonex.activity.module;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.utils.network.HttpCallbacks.BaseObserver;
import com.lannonex.activity.bean.ForegroundEventCode;
import com.lannonex.activity.bean.PushBean;
import com.lannonex.activity.bean.PushTransText;
import com.lannonex.activity.bean.UserInfo;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.common.stats.SessionTracker;
import com.lannonex.activity.common.cache.CacheManager;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.AppTheme;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.TabItem;
import com.lannonex.activity.module.home.ui.HomeFragment;
import com.lannonex.activity.module.mixture.fragment.MixTureAllFragment;
import com.lannonex.activity.module.plate.PlateFragment;
import com.lannonex.activity.module.push.SkipActivity;
import com.lannonex.activity.module.receiver.NetWorkStateReceiver;
import com.lannonex.activity.module.sendPost.ui.SendPostFragmentDialog;
import com.lannonex.activity.module.user.fragment.UserCenterFragment;
import com.lannonex.activity.module.video.fragment.VideoPlayViewFragment;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.LocationHelper;
import com.lannonex.activity.utils.LocationSelector;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.PushManager;
import com.lannonex.activity.utils.ResourceManager;
import com.lannonex.activity.utils.AppInitializer;
import com.lannonex.activity.utils.EventSender;
import com.lannonex.activity.utils.PermissionRequest;
import com.lannonex.activity.utils.ThemeResolver;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.UpdateDialog;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.account.BackgroundCleaner;
import com.lannonex.activity.utils.account.UserValidator;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.utils.network.UserInfoRequest;
import com.lannonex.activity.utils.update.UpdateInfo;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.cyralin.imageloader.ImageLoader2;
import com.cyralin.imageloader.config.DisplayOptions;

import io.reactivex.functions.Consumer;
import io.reactivex.p;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import net.gaoxin.easttv.framework.log.LogUtils;
import net.gaoxin.easttv.framework.utils.DateUtils;
import net.gaoxin.easttv.framework.utils.EmptyUtils;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面
 */
@NBSInstrumented
public class HomeActivity extends BaseActivity implements LocationSelector.LocationListener, TraceFieldInterface {

    @Bind(R.id.fragment_container)
    FrameLayout fragment_container;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * One reference per tab, each null until showFragment first creates it or onAttachFragment
     * picks up an instance the fragment manager attached. Every user of these fields checks for
     * null first.
     */
    HomeFragment homeFragment;
    PlateFragment plateFragment;
    VideoPlayViewFragment videoFragment;
    UserCenterFragment userCenterFragment;
    @Bind(R.id.iv_home)
    ImageView iv_home;
    @Bind(R.id.iv_plate)
    ImageView iv_plate;
    @Bind(R.id.iv_send_post)
    ImageView ivSendPost;
    @Bind(R.id.iv_video)
    ImageView ivVideo;
    @Bind(R.id.iv_mine)
    ImageView iv_mine;
    @Bind(R.id.tv_home)
    TextView tv_home;
    @Bind(R.id.tv_plate)
    TextView tv_plate;
    @Bind(R.id.tv_send_post)
    TextView tvSendPost;
    @Bind(R.id.tv_video)
    TextView tvVideo;
    @Bind(R.id.tv_mine)
    TextView tv_mine;
    @Bind(R.id.iv_message_has)
    ImageView iv_message_has;
    /**
     * Parcelable extras read by handleWakeupIntent; each is set back to null once its screen has
     * been opened.
     */
    private Post wakeupPost;
    private ArrayList<Post> wakeupVideos;
    private Plate wakeupPlate;

    /**
     * Index of the visible tab: 0 home, 1 plate, 2 video, 3 user center. Written by showFragment
     * and onRestoreInstanceState, and saved under "selectPosition".
     */
    private int selectedTab = 0;
    /**
     * Heartbeat subscription; null means no timer exists, which is the only condition startTimer
     * checks before creating one.
     */
    private io.reactivex.disposables.b timerDisposable;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime = 0;
    LocationHelper locationHelper;
    private NetWorkStateReceiver networkReceiver;
    /**
     * Shared by buildImageOptions and loadTabIcon. Each icon load uses whichever options were
     * built last, so every loadTabIcon call is preceded by a buildImageOptions call carrying that
     * icon's placeholder.
     */
    protected DisplayOptions imageOptions;

    /**
     * Theme entries per tab, filled by loadThemeTabs. A null or invisible entry makes showTab fall
     * back to the theme-attribute drawables.
     */
    TabItem homeTab;
    TabItem plateTab;
    TabItem sendPostTab;
    TabItem videoTab;
    TabItem mineTab;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * Order matters here. locationHelper is created before requestPermissions because the granted
     * callback calls setListener and start on it. showTab runs before handleWakeupIntent so the
     * home content is in place beneath any screen the intent opens. SkipActivity.isRunning and the
     * EventBus call are both reversed in onDestroy.
     */
    @Override
    public void initData() {
        locationHelper = new LocationHelper();
        BarUtils.setStatusBar(this, 0, null, false);

        SkipActivity.isRunning = true;
        EventBus.a().a(this);
        showTab(selectedTab);
        handleWakeupIntent();

        AppInitializer.init();
        requestPermissions();
        registerNetworkReceiver();
        loadUserInfo();
    }

    /**
     * Opens at most one screen, checked in this order: a post, then a non-empty video list (opened
     * at position 0), then a plate. For example, an intent carrying both a post and a plate opens
     * only the post, because of the early return.
     */
    private void handleWakeupIntent() {
        wakeupPost = getIntent().getParcelableExtra("wakeup_post");
        if (wakeupPost != null) {
            UserProfileNavigator.openPost(this, wakeupPost);
            wakeupPost = null;
            return;
        }

        // An empty list is treated like a missing one and falls through to the plate check.
        wakeupVideos = getIntent().getParcelableArrayListExtra("wakeup_video");
        if (wakeupVideos != null && wakeupVideos.size() > 0) {
            UserProfileNavigator.openVideoList(this, wakeupVideos, "type_home", 0, 0);
            wakeupVideos = null;
            return;
        }

        wakeupPlate = getIntent().getParcelableExtra("wakeup_plate");
        if (wakeupPlate != null) {
            UserProfileNavigator.openPlate(this, wakeupPlate);
            wakeupPlate = null;
        }
    }

    /**
     * Listens for connectivity and Wi-Fi state changes for the activity's lifetime; the receiver
     * is unregistered and nulled in onDestroy.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    /**
     * Maps containers to tab indexes: rl_hodgepodge 0, rl_plate 1, rl_video 2, rl_account 3.
     * Tapping the already selected home, plate or account tab runs showTab again, which for home
     * triggers a refresh in showFragment; the video tab is skipped when already selected.
     * rl_send_post opens no tab: it records a statistic and shows the dialog only when the user is
     * logged in and has a bound mobile.
     */
    @OnClick({R.id.rl_plate, R.id.rl_video, R.id.rl_hodgepodge, R.id.rl_account, R.id.rl_send_post})
    public void switchFragment(View view) {
        switch (view.getId()) {
            case R.id.rl_account: // 我的
                showTab(3);
                break;
            case R.id.rl_video: //视频
                if (selectedTab != 2) {
                    showTab(2);
                }
                break;
            case R.id.rl_plate: // 圈子
                showTab(1);
                break;
            case R.id.rl_hodgepodge: // 主页
                showTab(0);
                break;
            case R.id.rl_send_post: // 发帖
                StatisticsUtils.trackEvent("0403", "主体", "发帖");
                if (UserSession.isUserLogin(this) && UserSession.isMobileBound(this)) showSendPostDialog();
                break;
        }
    }

    /**
     * The dialog's listener receives the chosen action as an Integer in objData.
     */
    private void showSendPostDialog() {
        SendPostFragmentDialog fragmentDialog = new SendPostFragmentDialog();
        fragmentDialog.setListener(new ActionListener() {
            @Override
            public void onAction(int action, Object objData, Object extra) {
                // The codes map as follows: 10001 opens publishing with false plus the top-slide
                // transition, 10002 opens it with true, and 10003 opens account binding. Any other
                // code does nothing, and objData must be an Integer for the unboxing switch.
                switch ((Integer) objData) {
                    case 10001:
                        UserProfileNavigator.openPublish(HomeActivity.this, 2, false);
                        overridePendingTransition(R.anim.activity_open_top, R.anim.anim_keep);
                        break;
                    case 10002:
                        UserProfileNavigator.openPublish(HomeActivity.this, 2, true);
                        break;
                    case 10003:
                        // 跳转至手机绑定页
                        UserProfileNavigator.openAccountBinding(HomeActivity.this);
                        break;
                }
            }
        });
        fragmentDialog.show(getSupportFragmentManager());
    }

    /**
     * Replaces the shared imageOptions. Callers pass the same drawable as loading and failure
     * image, so a tab keeps its local icon until the remote one arrives, and keeps it if the load
     * fails.
     */
    protected void buildImageOptions(int loadingDrawableId, int failDrawableId, boolean decodingBestQuality) {
        imageOptions = new DisplayOptions.Builder().loadingImage(loadingDrawableId).failImage(failDrawableId).bestQuality(decodingBestQuality).build();
    }

    /**
     * Re-reads the tab configuration from the stored theme on every showTab. With no theme, or a
     * theme without tabs, it returns early and the tab fields keep their previous values, which
     * are null on the first run.
     */
    private void loadThemeTabs() {
        AppTheme appTheme = UserSession.getAppTheme();
        LogUtils.d("apptheme nav>>>>" + appTheme);
        if (EmptyUtils.isEmpty(appTheme) || EmptyUtils.isEmpty(appTheme.getTabs()))
            return;
        // Theme type numbers differ from tab indexes: 0 home, 1 plate, 2 send-post, 3 video (tab
        // 2), 4 mine (tab 3). When two entries share a type the later one wins, and unknown types
        // are ignored.
        for (TabItem tabItem : appTheme.getTabs()) {
            switch (tabItem.getType()) {
                case 0:
                    //首页tab
                    this.homeTab = tabItem;
                    break;
                case 4:
                    this.mineTab = tabItem;
                    break;
                case 1:
                    this.plateTab = tabItem;
                    break;
                case 2:
                    // Send-post has no selected state, so its icon is loaded right here on every
                    // showTab, using the normal icon and the default drawable as placeholder. The
                    // label falls back to "发帖" when StringUtils.a(title) is true.
                    this.sendPostTab = tabItem;
                    if (tabItem.isVisible()) {
                        buildImageOptions(R.drawable.mop_ic_home_send_post, R.drawable.mop_ic_home_send_post, true);
                        tvSendPost.setText(StringUtils.a(tabItem.getTitle()) ? "发帖" : tabItem.getTitle());
                        loadTabIcon(tabItem, tabItem.getNormalIcon(), ivSendPost);
                    }
                    break;
                case 3:
                    this.videoTab = tabItem;
                    break;
            }
        }
    }

    /**
     * Sizes the icon view from the tab entry, using 99 x 75 pixels (88+11 by 64+11) for a width or
     * height of zero or less; for example, width 120 and height 0 give 120 x 75. The new params
     * carry only horizontal centring, replacing the view's previous layout params. An invisible
     * entry leaves the view untouched.
     */
    private void loadTabIcon(TabItem tTabItem, String tIconUrl, ImageView tView) {
        if (tTabItem.isVisible()) {
            int tW = tTabItem.getWidth() <= 0 ? 88 + 11 : tTabItem.getWidth();
            int tH = tTabItem.getHeight() <= 0 ? 64 + 11 : tTabItem.getHeight();
            RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(tW, tH);
            tParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            tView.setLayoutParams(tParams);
            ImageLoader2.getInstance().load(tIconUrl, tView, imageOptions);
        }
    }

    /**
     * Swaps the fragment first, then reloads theme data and restyles the bar. Each case gives the
     * selected tab its active image and the others their normal ones. A tab without a visible
     * theme entry gets a theme-attribute drawable and keeps its current label. Otherwise its label
     * comes from the theme with a built-in fallback, and its remote icon loads over that attribute
     * drawable as placeholder. The parameter shadows the field, which showFragment has already
     * updated.
     */
    public void showTab(int selectedTab) {
        showFragment(selectedTab);
        loadThemeTabs();
        // The video tab gets a night border background, and case 2 sets fixed night text colours.
        // Every other tab uses theme attributes and resets the send-post label colour that case 2
        // overrides.
        if (selectedTab == 2) {
            llBottom.setBackgroundResource(R.drawable.view_border_top_night);
        } else {
            tvSendPost.setTextColor(ThemeResolver.resolveColor(this, R.attr.main_botton_default));
            llBottom.setBackgroundResource(ThemeResolver.resolveResId(this, R.attr.view_border_top));
        }
        switch (selectedTab) {
            case 0:
                //首页
                if (EmptyUtils.isEmpty(homeTab) || !homeTab.isVisible()) {
                    iv_home.setImageResource(ThemeResolver.resolveResId(this, R.attr.home_active));
                } else {
                    buildImageOptions(ThemeResolver.resolveResId(this, R.attr.home_active), ThemeResolver.resolveResId(this, R.attr.home_active), true);
                    tv_home.setText(StringUtils.a(homeTab.getTitle()) ? "首页" : homeTab.getTitle());
                    loadTabIcon(homeTab, homeTab.getActiveIcon(), iv_home);
                }

                //圈子
                if (EmptyUtils.isEmpty(plateTab) || !plateTab.isVisible()) {
                    iv_plate.setImageResource(ThemeResolver.resolveResId(this, R.attr.circle_normal));
                } else {
                    buildImageOptions(ThemeResolver.resolveResId(this, R.attr.circle_normal), ThemeResolver.resolveResId(this, R.attr.circle_normal), true);
                    tv_plate.setText(StringUtils.a(plateTab.getTitle()) ? "圈子" : plateTab.getTitle());
                    loadTabIcon(plateTab, plateTab.getNormalIcon(), iv_plate);
                }

                //视频
                if (EmptyUtils.isEmpty(videoTab) || !videoTab.isVisible()) {
                    ivVideo.setImageResource(ThemeResolver.resolveResId(this, R.attr.video_normal));
                } else {
                    buildImageOptions(ThemeResolver.resolveResId(this, R.attr.video_normal), ThemeResolver.resolveResId(this, R.attr.video_normal), true);
                    tvVideo.setText(StringUtils.a(videoTab.getTitle()) ? "视频" : videoTab.getTitle());
                    loadTabIcon(videoTab, videoTab.getNormalIcon(), ivVideo);
                }

                //我的
                if (EmptyUtils.isEmpty(mineTab) || !mineTab.isVisible()) {
                    iv_mine.setImageResource(ThemeResolver.resolveResId(this, R.attr.me_normal));
                } else {
                    buildImageOptions(ThemeResolver.resolveResId(this, R.attr.me_normal), ThemeResolver.resolveResId(this, R.attr.me_normal), true);
                    tv_mine.setText(StringUtils.a(mineTab.getTitle()) ? "账户" : mineTab.getTitle());
                    loadTabIcon(mineTab, mineTab.getNormalIcon(), iv_mine);
                }

                // Only four labels change colour per case; tvSendPost's colour for tabs 0, 1 and 3
                // is set once in the else branch above.
                tv_home.setTextColor(ThemeResolver.resolveColor(this, R.attr.main_botton_selected));
                tv_plate.setTextColor(ThemeResolver.resolveColor(this, R.attr.main_botton_default));
                tv_mine.setTextColor(ThemeResolver.resolveColor(this, R.attr.main_botton_default));
                tvVideo.setTextColor(ThemeResolver.resolveColor(this, R.attr.main_botton_default));

                break;
            case 1:
                //首页
                if (EmptyUtils.isEmpty(homeTab) || !homeTab.isVisible()) {
                    iv_home.setImageResource(ThemeResolver.resolveResId(this, R.attr.home_normal));
                } else {
                    buildImageOptions(ThemeResolver.resolveResId(this, R.attr.home_normal), ThemeResolver.resolveResId(this, R.attr.home_normal), true);
                    tv_home.setText(StringUtils.a(homeTab.getTitle()) ? "首页" : homeTab.getTitle());
                    loadTabIcon(homeTab, homeTab.getNormalIcon(), iv_home);
                }

                //圈子
                if (EmptyUtils.isEmpty(plateTab) || !plateTab.isVisible()) {
                    iv_plate.setImageResource(ThemeResolver.resolveResId(this, R.attr.circle_active));
                } else {
                    buildImageOptions(ThemeResolver.resolveResId(this, R.attr.circle_active), ThemeResolver.resolveResId(this, R.attr.circle_active), true);
                    tv_plate.setText(StringUtils.a(plateTab.getTitle()) ? "圈子" : plateTab.getTitle());
                    loadTabIcon(plateTab, plateTab.getActiveIcon(), iv_plate);
                }

                //视频
                if (EmptyUtils.isEmpty(videoTab) || !videoTab.isVisible()) {
                    ivVideo.setImageResource(ThemeResolver.resolveResId(this, R.attr.video_normal));
                } else {
                    buildImageOptions(ThemeResolver.resolveResId(this, R.attr.video_normal), ThemeResolver.resolveResId(this, R.attr.video_normal), true);
                    tvVideo.setText(StringUtils.a(videoTab.getTitle()) ? "视频" : videoTab.getTitle());
                    loadTabIcon(videoTab, videoTab.getNormalIcon(), ivVideo);
                }

                //我的
                if (EmptyUtils.isEmpty(mineTab) || !mineTab.isVisible()) {
                    iv_mine.setImageResource(ThemeResolver.resolveResId(this, R.attr.me_normal));
                } else {
                    buildImageOptions(ThemeResolver.resolveResId(this, R.attr.me_normal), ThemeResolver.resolveResId(this, R.attr.me_normal), true);
                    tv_mine.setText(StringUtils.a(mineTab.getTitle()) ? "账户" : mineTab.getTitle());
                    loadTabIcon(mineTab, mineTab.getNormalIcon(), iv_mine);
                }

                tv_home.setTextColor(ThemeResolver.resolveColor(this, R.attr.main_botton_default));
                tv_plate.setTextColor(ThemeResolver.resolveColor(this, R.attr.main_botton_selected));
                tv_mine.setTextColor(ThemeResolver.resolveColor(this, R.attr.main_botton_default));
                tvVideo.setTextColor(ThemeResolver.resolveColor(this, R.attr.main_botton_default));
                break;
            case 2:
                //首页
                if (EmptyUtils.isEmpty(homeTab) || !homeTab.isVisible()) {
                    iv_home.setImageResource(ThemeResolver.resolveResId(this, R.attr.home_normal));
                } else {
                    buildImageOptions(ThemeResolver.resolveResId(this, R.attr.home_normal), ThemeResolver.resolveResId(this, R.attr.home_normal), true);
                    tv_home.setText(StringUtils.a(homeTab.getTitle()) ? "首页" : homeTab.getTitle());
                    loadTabIcon(homeTab, homeTab.getNormalIcon(), iv_home);
                }

                //圈子
                if (EmptyUtils.isEmpty(plateTab) || !plateTab.isVisible()) {
                    iv_plate.setImageResource(ThemeResolver.resolveResId(this, R.attr.circle_normal));
                } else {
                    buildImageOptions(ThemeResolver.resolveResId(this, R.attr.circle_normal), ThemeResolver.resolveResId(this, R.attr.circle_normal), true);
                    tv_plate.setText(StringUtils.a(plateTab.getTitle()) ? "圈子" : plateTab.getTitle());
                    loadTabIcon(plateTab, plateTab.getNormalIcon(), iv_plate);
                }

                //视频
                if (EmptyUtils.isEmpty(videoTab) || !videoTab.isVisible()) {
                    ivVideo.setImageResource(ThemeResolver.resolveResId(this, R.attr.video_active));
                } else {
                    buildImageOptions(ThemeResolver.resolveResId(this, R.attr.video_active), ThemeResolver.resolveResId(this, R.attr.video_active), true);
                    tvVideo.setText(StringUtils.a(videoTab.getTitle()) ? "视频" : videoTab.getTitle());
                    loadTabIcon(videoTab, videoTab.getActiveIcon(), ivVideo);
                }

                //我的
                if (EmptyUtils.isEmpty(mineTab) || !mineTab.isVisible()) {
                    iv_mine.setImageResource(ThemeResolver.resolveResId(this, R.attr.me_normal));
                } else {
                    buildImageOptions(ThemeResolver.resolveResId(this, R.attr.me_normal), ThemeResolver.resolveResId(this, R.attr.me_normal), true);
                    tv_mine.setText(StringUtils.a(mineTab.getTitle()) ? "账户" : mineTab.getTitle());
                    loadTabIcon(mineTab, mineTab.getNormalIcon(), iv_mine);
                }

                // Night colours come from fixed colour resources, not theme attributes, so they do
                // not follow the app theme; only the video label takes the selected colour.
                tv_home.setTextColor(getResources().getColor(R.color.text_title_night));
                tv_plate.setTextColor(getResources().getColor(R.color.text_title_night));
                tv_mine.setTextColor(getResources().getColor(R.color.text_title_night));
                tvSendPost.setTextColor(getResources().getColor(R.color.text_title_night));
                tvVideo.setTextColor(ThemeResolver.resolveColor(this, R.attr.main_botton_selected));
                break;
            case 3:
                //首页
                if (EmptyUtils.isEmpty(homeTab) || !homeTab.isVisible()) {
                    iv_home.setImageResource(ThemeResolver.resolveResId(this, R.attr.home_normal));
                } else {
                    buildImageOptions(ThemeResolver.resolveResId(this, R.attr.home_normal), ThemeResolver.resolveResId(this, R.attr.home_normal), true);
                    tv_home.setText(StringUtils.a(homeTab.getTitle()) ? "首页" : homeTab.getTitle());
                    loadTabIcon(homeTab, homeTab.getNormalIcon(), iv_home);
                }

                //圈子
                if (EmptyUtils.isEmpty(plateTab) || !plateTab.isVisible()) {
                    iv_plate.setImageResource(ThemeResolver.resolveResId(this, R.attr.circle_normal));
                } else {
                    buildImageOptions(ThemeResolver.resolveResId(this, R.attr.circle_normal), ThemeResolver.resolveResId(this, R.attr.circle_normal), true);
                    tv_plate.setText(StringUtils.a(plateTab.getTitle()) ? "圈子" : plateTab.getTitle());
                    loadTabIcon(plateTab, plateTab.getNormalIcon(), iv_plate);
                }

                //视频
                if (EmptyUtils.isEmpty(videoTab) || !videoTab.isVisible()) {
                    ivVideo.setImageResource(ThemeResolver.resolveResId(this, R.attr.video_normal));
                } else {
                    buildImageOptions(ThemeResolver.resolveResId(this, R.attr.video_normal), ThemeResolver.resolveResId(this, R.attr.video_normal), true);
                    tvVideo.setText(StringUtils.a(videoTab.getTitle()) ? "视频" : videoTab.getTitle());
                    loadTabIcon(videoTab, videoTab.getNormalIcon(), ivVideo);
                }

                //我的
                if (EmptyUtils.isEmpty(mineTab) || !mineTab.isVisible()) {
                    iv_mine.setImageResource(ThemeResolver.resolveResId(this, R.attr.me_active));
                } else {
                    buildImageOptions(ThemeResolver.resolveResId(this, R.attr.me_active), ThemeResolver.resolveResId(this, R.attr.me_active), true);
                    tv_mine.setText(StringUtils.a(mineTab.getTitle()) ? "账户" : mineTab.getTitle());
                    loadTabIcon(mineTab, mineTab.getActiveIcon(), iv_mine);
                }

                tv_home.setTextColor(ThemeResolver.resolveColor(this, R.attr.main_botton_default));
                tv_plate.setTextColor(ThemeResolver.resolveColor(this, R.attr.main_botton_default));
                tv_mine.setTextColor(ThemeResolver.resolveColor(this, R.attr.main_botton_selected));
                tvVideo.setTextColor(ThemeResolver.resolveColor(this, R.attr.main_botton_default));

                break;
        }
    }

    /**
     * Passes every existing fragment to hideAllFragments, then handles the requested index. A tab
     * never opened has its fragment constructed and passed with fragment_container to ft.a; an
     * existing one goes to ft.c. Home is refreshed only when it was already selected, which works
     * because selectedTab is compared before being updated at the end. For example, tapping home
     * while on home (0 == 0) refreshes it, but coming from plate (1) does not. Each switch also
     * records a tab statistic.
     */
    @SuppressLint("NewApi")
    public void showFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().a();
        ft.a(0);
        hideAllFragments(ft);
        switch (index) {
            case 0:
                StatisticsUtils.trackEvent("0400", "主体", "首页");
                // The instance is kept, so later switches reuse the same fragment and its state.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    ft.a(R.id.fragment_container, homeFragment);
                } else {
                    ft.c(homeFragment);

                    if (selectedTab == index) {
                        homeFragment.refresh();
                    }
                }
                break;
            case 1:
                StatisticsUtils.trackEvent("0401", "主体", "圈子");
                if (plateFragment == null) {
                    plateFragment = new PlateFragment();
                    ft.a(R.id.fragment_container, plateFragment);
                } else {
                    ft.c(plateFragment);
                    // A reused plate fragment whose needsRefresh returns true is asked to reload
                    // through a "REFRESH_PLATE" event rather than a direct call.
                    if (plateFragment.needsRefresh())
                        EventSender.post("REFRESH_PLATE");
                }
                break;
            case 2:
                StatisticsUtils.trackEvent("0404", "主体", "视频");
                if (videoFragment == null) {
                    videoFragment = new VideoPlayViewFragment();
                    ft.a(R.id.fragment_container, videoFragment);
                } else {
                    ft.c(videoFragment);
                }
                break;
            case 3:
                StatisticsUtils.trackEvent("0402", "主体", "账户");
                if (userCenterFragment == null) {
                    userCenterFragment = new UserCenterFragment();
                    ft.a(R.id.fragment_container, userCenterFragment);
                } else {
                    ft.c(userCenterFragment);
                }
                break;
        }
        // Stored before ft.c(). An index outside 0–3 matches no case yet is still stored.
        selectedTab = index;
        ft.c();
    }

    /**
     * Null checks cover tabs not yet created. Every existing fragment is passed to ft.b, whichever
     * one was showing.
     */
    @SuppressLint("NewApi")
    private void hideAllFragments(FragmentTransaction ft) {
        if (homeFragment != null)
            ft.b(homeFragment);
        if (videoFragment != null)
            ft.b(videoFragment);
        if (plateFragment != null)
            ft.b(plateFragment);
        if (userCenterFragment != null)
            ft.b(userCenterFragment);
    }

    /**
     * Fills a tab field only while it is still null. Fragments the fragment manager attaches, for
     * example when the activity is recreated, are then reused by showFragment instead of new
     * instances being constructed.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (homeFragment == null && fragment instanceof MixTureAllFragment) {
            homeFragment = (HomeFragment) fragment;
        }

        if (videoFragment == null && fragment instanceof VideoPlayViewFragment) {
            videoFragment = (VideoPlayViewFragment) fragment;
        }

        if (plateFragment == null && fragment instanceof PlateFragment) {
            plateFragment = (PlateFragment) fragment;
        }

        if (userCenterFragment == null && fragment instanceof UserCenterFragment) {
            userCenterFragment = (UserCenterFragment) fragment;
        }
    }

    /**
     * Back is first offered to the visible tab's fragment. Only when that fragment is null or
     * returns false does the double-press exit apply.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (selectedTab) {
                case 0:
                    if (homeFragment != null && homeFragment.handleBackPressed()) handled = true;
                    break;
                case 1:
                    if (plateFragment != null && plateFragment.handleBackPressed()) handled = true;
                    break;
                case 2:
                    if (videoFragment != null && videoFragment.handleBackPressed()) handled = true;
                    break;
                case 3:
                    if (userCenterFragment != null && userCenterFragment.handleBackPressed())
                        handled = true;
                    break;
            }

            if (!handled) {
                // A press more than 1500 ms after the recorded time shows the toast and records
                // the new time; a press within 1500 ms finishes the activity. For example, presses
                // at 10000 and 11200 ms exit, while 10000 and 11600 ms show the toast twice. Back
                // is always reported as handled.
                if (System.currentTimeMillis() - lastBackPressTime > 1500) {
                    ToastUtils.show(this, "再按一次退出程序");
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
                }
                handled = true;
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * Reverses initData: the static running flag, the EventBus call, push and location shutdown,
     * and the network receiver. SessionTracker.finish runs after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        ResourceManager.getInstance().release();
        EventBus.a().c(this);
        SkipActivity.isRunning = false;
        PushManager.getInstance().stop();

        if (locationHelper != null)
            locationHelper.stop();
        // Nulling after unregistering means a second pass through here cannot unregister the same
        // receiver twice.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        super.onDestroy();
        SessionTracker.finish();
    }

    /**
     * The key "selectPosition" must match the one read in onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("selectPosition", selectedTab);
        super.onSaveInstanceState(outState);
    }

    /**
     * A missing key reads as 0, i.e. home. Because selectedTab is set before showTab, restoring
     * onto tab 0 with an existing home fragment also calls its refresh.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        selectedTab = savedInstanceState.getInt("selectPosition");
        showTab(selectedTab);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public int getTitleBarResId() {
        return 0;
    }

    /**
     * Sticky, so a push posted before this activity subscribed is still delivered. The bean goes
     * to SkipActivity.handlePush and is then passed to EventBus.a().f.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void push(PushBean pushBean) {
        LogUtils.i(pushBean.toString());
        SkipActivity.handlePush(this, pushBean);
        EventBus.a().f(pushBean);
    }

    /**
     * Any PushTransText shows the unread badge; the onResume observer may hide it again based on
     * user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void push(PushTransText transText) {
        iv_message_has.setVisibility(View.VISIBLE);
    }

    /**
     * Receives every String posted on the bus; only the exact text "Login" reloads user info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Login(String msg) {
        if ("Login".equals(msg)) {
            loadUserInfo();
        }
    }

    /**
     * Does nothing unless logged in. The Consumer stores the returned user, its uid as a string
     * and the mobile-binding flag in UserSession. The main-thread observer's onUserInfo is empty,
     * so all effects happen in that Consumer. The request is handed to requestManager from the
     * base class.
     */
    public void loadUserInfo() {
        if (UserSession.isLogin()) {
            requestManager.add(ApiClient.getInstance().getService().request(new UserInfoRequest())
                    .a(new Consumer<UserInfo>() {
                        @Override
                        public void accept(UserInfo userInfo) throws Exception {
                            UserSession.saveUserInfo(userInfo);
                            UserSession.setUid(String.valueOf(userInfo.getUser().getUid()));

                            // Counts as unbound only when the mobile is empty and getBindMobile()
                            // is 0. For example, an empty mobile with bindMobile 1, or a non-empty
                            // mobile with 0, counts as bound.
                            if (TextUtils.isEmpty(userInfo.getUser().getMobile()) && userInfo.getUser().getBindMobile() == 0) {
                                // 手机未绑定
                                UserSession.setBindMobile(false);
                            } else {
                                // 手机已绑定
                                UserSession.setBindMobile(true);
                            }
                        }
                    })
                    .a(RxSchedulers.mainThread())
                    .c(new BaseObserver<UserInfo>() {
                        @Override
                        public void onNext(UserInfo userInfo) {
                            onUserInfo(userInfo);
                        }

                        public void onUserInfo(UserInfo userInfo) {
                        }
                    }));
        }
    }

    /**
     * Asks for phone-state and coarse-location together in a prompt that cannot be cancelled.
     * Statistics start on both outcomes; only the granted path starts location updates, with this
     * activity as listener.
     */
    private void requestPermissions() {
        requestManager.add(new PermissionRequest(this)
                .setMessages("手机", "定位")
                .setCancelable(false)
                .onGranted(new Runnable() {
                    @Override
                    public void run() {
                        locationHelper.setListener(HomeActivity.this);
                        locationHelper.start();
                        startStatistics();
                    }
                })
                .onDenied(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("手机、定位权限已关闭!");
                        startStatistics();
                    }
                })
                .request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION));
    }

    /**
     * Starts a session, reports launch and device, then starts the heartbeat timer. It runs after
     * the permission result and again each time the app returns to the foreground, so these
     * reports repeat, while startTimer's null check prevents a second timer.
     */
    private void startStatistics() {
        StatisticsUtils.startSession();
        StatisticsUtils.reportLaunch();
        StatisticsUtils.reportDevice();
        startTimer();
    }

    /**
     * Calls a() on the subscription and clears the field so that the next startTimer builds a new
     * timer; called when the app leaves the foreground.
     */
    private void stopTimer() {
        if (timerDisposable != null && !timerDisposable.j_()) {
            timerDisposable.a();
            timerDisposable = null;
        }
    }

    /**
     * Each emission, observed on the main thread, calls reportHeartbeat. The subscription is also
     * registered through addDisposable.
     */
    public void startTimer() {
        if (timerDisposable == null) {
            timerDisposable = p.a(0L, 10L, TimeUnit.SECONDS)
                    .a(RxSchedulers.mainThread())
                    .c(new BaseObserver<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            onTick(aLong);
                        }

                        public void onTick(Long aLong) {
                            StatisticsUtils.reportHeartbeat();
                        }
                    });

            addDisposable(timerDisposable);
        }
    }

    /**
     * Stops updates on every callback. With a non-empty city, the city is saved, CacheManager is
     * cleared and updates resume. An empty city leaves the helper stopped; province and error are
     * not read.
     */
    @Override
    public void onLocationChanged(String province, String city, int error) {
        locationHelper.stop();
        if (!TextUtils.isEmpty(city)) {
            UserSession.setCity(city);

            //清除缓存
            CacheManager.getInstance().clear();

            locationHelper.resume();
        }
    }

    /**
     * Leaving the foreground stops the heartbeat and runs BackgroundCleaner. Returning runs
     * startStatistics, which starts a new session and recreates the timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isExitForeground(ForegroundEventCode mEventCode) {
        if (mEventCode.isExitForeground()) {
            stopTimer();
            BackgroundCleaner.clean();
        } else {
            startStatistics();
        }
    }


    /**
     * Sticky, so an offer posted before this activity subscribed is still shown. A non-forced
     * offer resets the prompted flag to false just before its dialog is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateApp(UpdateInfo updateInfo) {
        if (updateInfo != null) {
            boolean canShow = true;
            //是否只弹出一次
            if (updateInfo.maxTimes == 1 && !updateInfo.isForce) {
                String lastDate = UserSession.getLastUpdateDate();
                if (!StringUtils.a(lastDate)) {
                    try {
                        long between_days = DateUtils.compareDate(lastDate, DateUtils.toLong(new Date()));
                        canShow = between_days != 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (canShow) {
                if (!updateInfo.isForce) UserSession.setUpdatePrompted(false);
                UpdateDialog.show(this, updateInfo);
            }

            EventBus.a().f(updateInfo);
        }
    }

    /**
     * These lifecycle overrides only report the class name to the tracing engine or state monitor
     * around the superclass call; here tracing starts after super.onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Subscribes to user-info updates on every resume. The badge is hidden when the info is empty
     * or its uid fails UserValidator.isValidUid, and shown otherwise. Each subscription is
     * registered through addDisposable.
     */
    @Override
    public void onResume() {
        super.onResume();
        addDisposable(UserSession.observeUserInfo()
                .a(RxSchedulers.mainThread())
                .c(new BaseObserver<UserInfo>() {
                    @Override
                    public void onNext(UserInfo value) {
                        showMessageBadge(value);
                    }

                    public void showMessageBadge(UserInfo value) {
                        if (value.isEmpty() || !UserValidator.isValidUid(value.getUser().getUid())) {
                            iv_message_has.setVisibility(View.GONE);
                        } else {
                            iv_message_has.setVisibility(View.VISIBLE);
                        }
                    }
                }));
    }

    /**
     * Reports the pause to SessionTracker; the session itself is closed by SessionTracker.finish
     * in onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        SessionTracker.pause();
    }
}
