/*
 * Runs the launch screen: it checks permissions, loads the plate list and an opening ad in
 * parallel, then leaves for HomeActivity, a wake-up target or an ad page. onResume starts
 * loadPlates, which feeds mergePlates, and fetchAdsConfig, which leads through fetchAdPosts to
 * showSplashAd and one of three displays: the Baidu SDK splash, an own ad post, or showLogoAd. The
 * flags plateLoaded and timeUp are shared between the startCountdown timer and the mergePlates
 * observer: the timer navigates once plates are loaded, and mergePlates navigates if the timer has
 * already fired. OpenInstall wake-up data from the launch intent or onNewIntent is kept in
 * wakeUpData and passed to WakeUpHandler, at once when the activity is not the task root.
 */
package com.lannonex.activity.module;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mobads.SplashAdListener;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.model.AppData;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.base.BaseSubscriber;
import com.lannonex.activity.bean.AdBean;
import com.lannonex.activity.bean.AppConfigInfo;
import com.lannonex.activity.bean.event.Event;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.bean.plate.RecommendPlate;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.bean.Ads;
import com.lannonex.activity.common.bean.AdsConfig;
import com.lannonex.activity.common.bean.AdsLocationPoint;
import com.lannonex.activity.common.bean.Column;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.StatisticsLog;
import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.common.imagecache.RxCountdown;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.common.manager.AppConfig;
import com.lannonex.activity.common.manager.CommonConfigBuilder;
import com.lannonex.activity.common.serverbean.ServerAdsConfig;
import com.lannonex.activity.module.ads.presenter.AdDisplayHelper;
import com.lannonex.activity.module.ads.ui.AdsH5Activity;
import com.lannonex.activity.module.home.api.AppThemeApi;
import com.lannonex.activity.module.home.ui.HomeActivity;
import com.lannonex.activity.module.service.AppUploadService;
import com.lannonex.activity.module.service.DownloadPostPartServer;
import com.lannonex.activity.utils.ActivityCollector;
import com.lannonex.activity.utils.AppUtils.PlateApi;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.DeviceUtils;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.ListUtils;
import com.lannonex.activity.utils.LogUtils;
import com.lannonex.activity.utils.NetworkUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.utils.network.excepiton.NoNetWorkException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.gaoxin.easttv.framework.utils.CollectionUtils;
import net.gaoxin.easttv.framework.utils.DensityUtils;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动页SplashActivity
 */

public class WelcomeActivity extends BaseActivity {
    /**
     * The generated WelcomeActivity$$ViewBinder fills these ten fields by id and sets them back to
     * null in unbind, so they must stay non-private.
     */
    @Bind(R.id.rl_ads)
    RelativeLayout rlAds;
    @Bind(R.id.ll_ad)
    LinearLayout llAd;
    @Bind(R.id.fl_ad)
    FrameLayout flAd;
    @Bind(R.id.tv_ad_time)
    TextView tvAdtime;
    @Bind(R.id.iv_ad)
    ImageView iv_ad;
    @Bind(R.id.iv_ad_logo)
    ImageView ivAdLogo;
    @Bind(R.id.iv_ad_fullscreen)
    ImageView ivAdFullscreen;
    @Bind(R.id.iv_ad_logo_fullscreen)
    ImageView ivAdLogoFullscreen;
    @Bind(R.id.iv_logo)
    ImageView ivLogo;
    @Bind(R.id.fl_logo)
    FrameLayout flLogo;

    /**
     * plateLoaded and timeUp meet here: startCountdown sets timeUp and navigates only if
     * plateLoaded, while the mergePlates observer sets plateLoaded and navigates only if timeUp.
     * loadPlates also sets plateLoaded early when a local cache exists, and the flag changes how
     * mergePlates treats subscription flags.
     */
    boolean plateLoaded = false;
    boolean timeUp = false;
    /**
     * Seconds the skip label counts down from; showSplashAd sets it to 5 for the Baidu splash and
     * to the configured showSeconds, or 3, for an own ad.
     */
    private int adCountdown = 3;
    /**
     * Splash ad settings from fetchAdsConfig; it stays null when that request fails, and the skip
     * button and showSplashAd then treat the ad as not Baidu.
     */
    private AdsConfig adConfig;
    /**
     * First post returned by SplashAdLoader; it is null until then, and the 3 second fallback in
     * fetchAdPosts checks it.
     */
    private Post adPost;
    /**
     * Set from WakeUpHandler.canHandle when wake-up data arrives; startCountdown then hands
     * wakeUpData to WakeUpHandler instead of opening HomeActivity.
     */
    private boolean hasWakeUpData = false;

    /**
     * 错误dialog
     */
    MaterialDialog errorDialog;
    /**
     * Rebuilt by showPermissionDialog only when none exists or the current one is not showing, so
     * repeated resumes do not stack dialogs.
     */
    MaterialDialog permissionDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }


    /**
     * Set by updateApp from an event with code 0; showLogoAd uses its first ad entry when present.
     */
    private AppConfigInfo appConfigInfo;

    /**
     * Posts the wake-up payload on the default EventBus as an ALI_PAY_CALLBACK message; no view is
     * touched.
     */
    private void initEmptyView(String data) {
        EventMessage eventMessage = EventMessage.obtain();
        eventMessage.type = EventEnum.ALI_PAY_CALLBACK;
        eventMessage.data = data;
        EventBus.getDefault().post(eventMessage);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A wake-up link delivered to the running instance goes through the same listener and
        // replaces wakeUpData.
        OpenInstall.getWakeUp(intent, wakeUpListener);
    }

    /**
     * The task-root check splits two roles. Launched on top of an existing task, the screen
     * forwards whatever wakeUpData holds at that moment to WakeUpHandler with false and closes. As
     * the root it requests permissions, and onResume does the real start once they are granted.
     */
    @Override
    public void initUi() {
        try {
            ImageLoader2.load(this, R.drawable.welcome_bg, ivAdFullscreen);
            EventBus.getDefault().register(this);
            OpenInstall.getWakeUp(getIntent(), wakeUpListener);
            ActivityCollector.addActivity(this);
            startDownloadService();
            if (!isTaskRoot()) {
                LogUtils.d("OpenInstall", "data:" + wakeUpData);
                com.lannonex.activity.module.WakeUpHandler.handle(this, wakeUpData, false);
                wakeUpData = "";
                finish();
            } else {
                // The completion callback is empty; onResume checks hasPermissions again on every
                // resume and starts loading from there.
                AppConfig.getInstance().requestPermissions(this, new net.gaoxin.easttv.framework.permission.callback.PermissionCallback() {
                    @Override
                    public void onComplete() {

                    }
                });
            }
        } catch (Exception e) {
            // Any exception during setup is only printed, so the activity goes on with whichever
            // steps already ran.
            e.printStackTrace();
        }
    }

    /**
     * Fires once after time seconds on the main thread. If plates are loaded it leaves the splash,
     * to the wake-up target when hasWakeUpData is set and to HomeActivity otherwise, and finishes;
     * if not, it only records timeUp so the mergePlates observer navigates later.
     * startCountdown(0) is the skip path used by the skip label, the ad callbacks and the
     * fallbacks.
     */
    private void startCountdown(final int time) {
        addDisposable(Observable.timer(time, TimeUnit.SECONDS).compose(RxSchedulers.mainThread()).subscribeWith(new BaseSubscriber() {


            // The untyped onNext from BaseSubscriber forwards to the Long overload; the cast holds
            // because Observable.timer emits a Long.
            @Override
            public void onNext(Object o) {
                onNext((Long) o);
            }

            public void onNext(Long aLong) {
                // A timer that fires after the activity is destroyed does nothing, not even set
                // timeUp.
                if (!DeviceUtils.isActivityDestroyed(WelcomeActivity.this)) {
                    if (plateLoaded) {

                        if (hasWakeUpData) {
                            com.lannonex.activity.module.WakeUpHandler.handle(WelcomeActivity.this, wakeUpData, true);
                            // Cleared once the data has been handed to WakeUpHandler.
                            wakeUpData = "";
                        } else {
                            startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
                        }
                        finish();
                    }
                    // Recorded whenever the activity is alive, so the mergePlates observer knows
                    // the minimum display time has passed.
                    timeUp = true;
                }
            }
        }));
    }

    /**
     * Payload of the latest OpenInstall wake-up; it is empty when there is none and reset to empty
     * after each hand-off to WakeUpHandler.
     */
    String wakeUpData = "";
    /**
     * Receives OpenInstall wake-up data for both the launch intent and onNewIntent. A payload on
     * the mopalipay channel is also posted on the EventBus. When the activity is not the task root
     * the data is handled at once with false and the screen closes; as root it is kept for
     * startCountdown, which passes true.
     */
    AppWakeUpAdapter wakeUpListener = new AppWakeUpAdapter() {

        @Override
        public void onWakeUp(AppData appData) {

            String channelCode = appData.getChannel(); //获取渠道参数
            if(!TextUtils.isEmpty(channelCode)){
                if(channelCode.equals("mopalipay")) {
                    initEmptyView(appData.getData());
                }
            }
            wakeUpData = appData.getData();
            hasWakeUpData = com.lannonex.activity.module.WakeUpHandler.canHandle(wakeUpData);
            LogUtils.d("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());
            if (!isTaskRoot()) {
                com.lannonex.activity.module.WakeUpHandler.handle(WelcomeActivity.this, wakeUpData, false);
                wakeUpData = "";
                finish();
            }
        }
    };


    private void startUploadService() {
        // The uploaded flag is set before the service starts. onResume keeps its earlier value,
        // which mergePlates uses to decide whether to add the 300001 plate.
        UserSession.setAppUploaded(true);
        startService(new Intent(this, AppUploadService.class));
    }

    /**
     * Reads locally saved plates first. A non-empty cache sets plateLoaded at once, so the splash
     * timer can leave before the network merge ends, and that list is merged with the online one.
     * With no cache, onComplete fetches recommended plates, converts each to a Plate and merges
     * those; plateLoaded stays false, so mergePlates subscribes every recommended plate that the
     * server also lists.
     */
    private void loadPlates() {
        addDisposable(PlateApi.loadLocalPlates().compose(RxSchedulers.ioToMain()).subscribeWith(
                new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onNext((List<Plate>) o);
                    }
                    public void onNext(List<Plate> list) {
                        if (ListUtils.isNotEmpty(list)) {
                            plateLoaded = true;
                            mergePlates(Observable.just(list));
                        }else {
                            // An empty or null cache keeps plateLoaded false, which onComplete
                            // checks to pick the recommendation path.
                            plateLoaded = false;
                        }
                    }
                    @Override
                    public void onComplete() {
                        if (!plateLoaded) {
                            mergePlates(
                                    ApiClient.getInstance().getRecommendPlates()
                                            .compose(new ResultTransformer())
                                            .flatMap(new io.reactivex.functions.Function<List<RecommendPlate>, ObservableSource<List<Plate>>>() {
                                                @Override
                                                public ObservableSource<List<Plate>> apply(List<RecommendPlate> recommendPlates) throws Exception {
                                                    // Copies image, name, both ids and source from each
                                                    // RecommendPlate. A null or empty response becomes
                                                    // an empty list, so the merge still yields the two
                                                    // fixed plates followed by every online plate
                                                    // unsubscribed.
                                                    List<Plate> plates = new ArrayList<>();
                                                    if (ListUtils.isNotEmpty(recommendPlates)) {
                                                        for (RecommendPlate recommendPlate : recommendPlates) {
                                                            Plate plate = new Plate();
                                                            plate.setPlateImage(recommendPlate.getImg());
                                                            plate.setPlateName(recommendPlate.getCatalogname());
                                                            plate.setPlateId(recommendPlate.getId_cite());
                                                            plate.setNewPlateId(recommendPlate.getNewPlateId());
                                                            plate.setPlateSource(recommendPlate.getId_source());
                                                            plates.add(plate);
                                                        }
                                                    }
                                                    return Observable.just(plates);
                                                }
                                            }));
                        }
                    }
                }));

    }


    /**
     * Uses zip to wait for both the given local list and the online plate list, then builds the
     * saved order: the fixed plates 111111 and 999999, the subscribed plates in local-list order,
     * then every other online plate marked unsubscribed. A local plate whose id is not online is
     * dropped. Example with plateLoaded true: local [5 sub 1, 7 sub 0] and online [7, 5, 9] give
     * [111111, 999999, 5, 7(0), 9(0)].
     */
    public void mergePlates(Observable<List<Plate>> observable) {
        // Built fresh, subscribed and fixed on every call, so they always head the merged list
        // ahead of server plates.
        final Plate hotPlate = new Plate();
        hotPlate.setFixed(true);
        hotPlate.setIsSubscible(1);
        hotPlate.setPlateId(111111);
        hotPlate.setNewPlateId("111111");
        hotPlate.setPlateName("热榜");

        final Plate recommendPlate = new Plate();
        recommendPlate.setFixed(true);
        recommendPlate.setIsSubscible(1);
        recommendPlate.setPlateId(999999);
        recommendPlate.setNewPlateId("999999");
        recommendPlate.setPlateName("推荐");

        addDisposable(Observable.zip(observable, ApiClient.getInstance().getPlateList().compose(new ResultTransformer<List<Plate>>()), new io.reactivex.functions.BiFunction<List<Plate>, List<Plate>, List<Plate>>() {
            @Override
            public List<Plate> apply(List<Plate> localPlates, List<Plate> onlinePlate) throws Exception {
                List<Plate> plates = new ArrayList<>();
                plates.add(hotPlate);
                plates.add(recommendPlate);
                // A null from either source counts as an empty list.
                if (localPlates == null) {
                    localPlates = new ArrayList<>();
                }
                if (onlinePlate == null) {
                    onlinePlate = new ArrayList<>();
                }
                List<Plate> subscriblePlate = new ArrayList<>();
                List<Plate> notSubscriblePlate = new ArrayList<>();
                int containsHistory = 0;
                Plate historyPlate = null;
                // Matches by numeric plateId and copies the local subscription flag onto the
                // online plate. When plateLoaded is false every match is subscribed; otherwise
                // only plates already subscribed are. A local list with a repeated id adds the
                // same online plate twice. historyPlate is found only inside this loop, so with an
                // empty local list it stays null.
                for (int j = 0; j < localPlates.size(); j++) {
                    Plate localPlate = localPlates.get(j);
                    for (int i = 0; i < onlinePlate.size(); i++) {
                        Plate plate = onlinePlate.get(i);
                        if(org.apache.commons.lang3.math.NumberUtils.toInt(plate.getNewPlateId()) == 300001){
                            historyPlate = plate;
                        }
                        if (localPlate.getPlateId() == plate.getPlateId()) {
                            plate.setIsSubscible(localPlate.getIsSubscible());
                            if (!plateLoaded || plate.getIsSubscible() == 1) {
                                plate.setIsSubscible(1);
                                if(org.apache.commons.lang3.math.NumberUtils.toInt(plate.getNewPlateId()) == 300001){
                                    containsHistory = 1 ;
                                }
                                subscriblePlate.add(plate);
                            }
                        }
                    }
                }
                // 订阅列表中没有300001板块时补入
                if(containsHistory == 0 && historyPlate != null && !appUploadedBeforeLoad){
                    // Added only when it is not already subscribed, appears online, and the upload
                    // flag was false before this load. Inserting at index 1 when there are two or
                    // more, and appending otherwise, puts it second whenever at least one plate is
                    // subscribed and first when none are.
                    historyPlate.setIsSubscible(1);
                    if(subscriblePlate.size() > 1){
                        subscriblePlate.add(1, historyPlate);
                    }else {
                        subscriblePlate.add(historyPlate);
                    }
                }
                if (subscriblePlate.size() > 0) {
                    plates.addAll(subscriblePlate);
                }
                // Any online plate whose id is not in the subscribed list is set to unsubscribed,
                // whatever flag it carried, and keeps its online order.
                for (Plate plate : onlinePlate) {
                    boolean contain = false;
                    for (Plate subscriblePlate2 : subscriblePlate) {
                        if (plate.getPlateId() == subscriblePlate2.getPlateId()) {
                            contain = true;
                        }
                    }
                    if (!contain) {
                        plate.setIsSubscible(0);
                        notSubscriblePlate.add(plate);
                    }
                }
                if (notSubscriblePlate.size() > 0) {
                    plates.addAll(notSubscriblePlate);
                }

                return plates;
            }
        }).doOnNext(new io.reactivex.functions.Consumer<List<Plate>>() {
            @Override
            public void accept(List<Plate> plates) throws Exception {
                // Saved before the observer runs, so the next launch's loadPlates finds this
                // merged list as its cache.
                PlateApi.saveLocalPlates(plates);
            }
        }).compose(RxSchedulers.ioToMain()).subscribeWith(
                new HttpCallbacks.BaseObserver<Object>() {

                    @Override
                    public void onNext(Object o) {
                        onNext((List<Plate>) o);
                    }

                    // Opens HomeActivity only, not WakeUpHandler, and only if the splash timer has
                    // already fired; otherwise the timer sees plateLoaded and navigates itself.
                    public void onNext(List<Plate> onlinePlates) {
                        plateLoaded = true;
                        if (timeUp) {
                            startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
                            finish();
                        }
                    }

                    // For errors other than no network: with a cached plate list the splash
                    // continues, navigating here only if time is up and otherwise leaving it to
                    // the timer. Without a cache a blocking dialog appears whose button closes the
                    // screen.
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (!(throwable instanceof NoNetWorkException)) {
                            if (plateLoaded) {
                                if (timeUp) {
                                    startActivity(new Intent(WelcomeActivity.this, HomeActivity.class));
                                    finish();
                                }
                            } else {
                                // errorDialog is built once and reused, so whichever failure
                                // builds it first fixes its message and button. While it exists
                                // and is not cancelled, onResume skips reloading.
                                if (errorDialog == null) {
                                    errorDialog = new MaterialDialog.Builder(WelcomeActivity.this)
                                            .content("数据加载失败,请稍后重试")
                                            .positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                                    finish();
                                                }
                                            }).build();
                                }
                                errorDialog.setCancelable(false);
                                errorDialog.setCanceledOnTouchOutside(false);
                                errorDialog.show();
                            }
                        }
                    }

                    // Only without a cached list is a blocking dialog shown, with a button that
                    // opens network settings; with a cache the splash carries on.
                    @Override
                    public void onNoNetwork() {
                        super.onNoNetwork();
                        if (!plateLoaded) {
                            if (errorDialog == null) {
                                errorDialog = new MaterialDialog.Builder(WelcomeActivity.this)
                                        .content("网络未连接,请打开网络")
                                        .positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                NetworkUtils.openNetworkSettings();
                                            }
                                        }).build();
                            }
                            errorDialog.setCancelable(false);
                            errorDialog.setCanceledOnTouchOutside(false);
                            errorDialog.show();
                        }
                    }
                }

        ));

    }

    /**
     * Set to true in onResume and false in onPause. onResume calls resumeSplash only when the flag
     * is already true, which happens when resumeSplash set it while the activity was paused.
     */
    public boolean resumed = false;

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Counts resumes so that the first one, right after initUi requested permissions, does not
     * also show the permission dialog.
     */
    int resumeCount = 0;
    private boolean appUploadedBeforeLoad = false;
    /**
     * Checks permissions again on each resume. Missing permissions after the first resume bring up
     * the settings dialog. With permissions and no live error dialog, it resets timeUp and starts
     * the whole load: upload service, plates and ad config. This runs on every qualifying resume,
     * so coming back from settings or another screen starts loading again.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumeCount++;
        if (resumed) {
            resumeSplash();
        }
        resumed = true;
        final boolean permission = AppConfig.getInstance().hasPermissions(this);

        LogUtils.d("permission", permission + "");
        if (!permission && (resumeCount > 1)) {
            showPermissionDialog();
        } else {
            if (errorDialog == null || errorDialog.isCancelled()) {
                if (permission) {
                    timeUp = false;
                    appUploadedBeforeLoad = UserSession.isAppUploaded();
                    startUploadService();
                    loadPlates();
                    fetchAdsConfig();

                }
            }
        }


    }

    /**
     * The positive button opens permission settings, and coming back triggers onResume, which
     * checks again. The negative button drops the dialog and closes the screen.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null || !permissionDialog.isShowing()) {
            permissionDialog = new MaterialDialog.Builder(this).content("示例应用需要开启相关权限~").positiveText("去设置").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    AppConfig.getInstance().openPermissionSettings(WelcomeActivity.this);

                }
            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    if (permissionDialog != null) {
                        permissionDialog.dismiss();
                        permissionDialog = null;
                    }
                    finish();
                }
            }).build();
            permissionDialog.setCancelable(false);
            permissionDialog.setCanceledOnTouchOutside(false);
            permissionDialog.show();
        }
    }

    /**
     * Cancels RxCountdown so no further ticks update tvAdtime or call startCountdown, and undoes
     * the EventBus and ActivityCollector registrations made in initUi.
     */
    @Override
    protected void onDestroy() {
        wakeUpListener = null;
        RxCountdown.cancel();
        EventBus.getDefault().unregister(this);
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Back is ignored, so the splash leaves only through its own navigation or dialogs.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Main-thread EventBus handler; only events with code 0 carry the AppConfigInfo, and all
     * others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateApp(Event event) {
        if (event.getCode() == 0) {
            appConfigInfo = (AppConfigInfo) event.getData();
        }


    }

    public void startDownloadService() {
        startService(new Intent(this, DownloadPostPartServer.class));
    }

    /**
     * flAd reports the down and up coordinates of a touch, which handleAdTouch attaches to the
     * click report. The skip label jumps to startCountdown(0) except for a Baidu ad, where the
     * SDK's dismissal drives navigation.
     */
    @Override
    public void initListener() {
        flAd.setOnTouchListener(new com.lannonex.activity.common.base.listener.AdTouchListener() {

            @Override
            public void onTouchPoints(float downX, float downY, float upX, float upY) {
                AdsLocationPoint adsLocationPoint = new AdsLocationPoint();
                adsLocationPoint.setDownX(downX);
                adsLocationPoint.setDownY(downY);
                adsLocationPoint.setUpX(upX);
                adsLocationPoint.setUpY(upY);
                handleAdTouch(adsLocationPoint);

            }


        });
        tvAdtime.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if(adConfig == null || !adConfig.isBaiduAd()) {
                                                startCountdown(0);
                                            }
                                        }

                                    }
        );

    }

    /**
     * While resumed, skips ahead with startCountdown(0). While paused, only sets resumed, so the
     * next onResume calls back here and skips then, and navigation never starts while the screen
     * is in the background.
     */
    private void resumeSplash() {
        Log.d("test", "this.hasWindowFocus():" + this.hasWindowFocus());
        if (resumed) {
            startCountdown(0);
        } else {
            resumed = true;
        }
    }

    /**
     * Picks one display: the Baidu splash when the config says so, else the loaded own ad post,
     * else showLogoAd. Each path reaches startCountdown, either directly or through the ad
     * callbacks. It returns early when the activity is gone, since async callbacks call it.
     */
    private void showSplashAd() {
        if (DeviceUtils.isActivityDestroyed(this)) {
            return;
        }

        if (adConfig != null && adConfig.isBaiduAd()) {
            //显示百度开屏广告
            flLogo.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.GONE);
            SplashAdListener adsListener = new SplashAdListener() {
                @Override
                public void onAdDismissed() {
                    Log.w("RSplashActivity", "onAdDismissed");
                    resumeSplash();
                }

                @Override
                public void onAdFailed(String arg0) {
                    // 広告载入失败时, SDK回调该接口
                    Log.w("RSplashActivity", "onAdFailed");
                    startCountdown(0);
                }

                @Override
                public void onAdPresent() {
                    AdDisplayHelper.reportSdkShow(WelcomeActivity.this, "open", "", "", "1", "1", "", "");
                    // 展示广告时, SDK回调该接口
                    Log.w("RSplashActivity", "onAdPresent");
                    // For the Baidu ad the label counts from 5 down to 0 and then the countdown
                    // stops itself; leaving the screen is left to onAdDismissed or onAdFailed.
                    adCountdown = 5;
                    tvAdtime.setVisibility(View.VISIBLE);
                    tvAdtime.setText("  " + adCountdown + "s  ");
                    RxCountdown.start(1, new RxCountdown.Callback() {
                        @Override
                        public void onTick(long time) {

                            if (time > adCountdown) {
                                RxCountdown.cancel();
                            } else {
                                tvAdtime.setText("  " + (adCountdown - time) + "s  ");
                            }
                        }
                    });
                }

                @Override
                public void onAdClick() {
                    Log.w("RSplashActivity", "onAdClick");
                    AdDisplayHelper.reportSdkClick(WelcomeActivity.this, "open", "", "", "1", "1", "", "");
                }
            };
            new com.baidu.mobads.SplashAd(WelcomeActivity.this, rlAds, adsListener, "YOUR_AD_PLACE_ID", true);
        } else if (!CollectionUtils.isEmpty(adPost)) {

            flLogo.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.GONE);
            // A non-full-screen ad is resized to its aspect ratio in iv_ad, while a full-screen
            // one is loaded into ivAdFullscreen.
            Ads ads = adPost.getAds();
            if (!ads.isFullScreen()) {
                fitAdImage(adPost);
            }
            // Display time is showSeconds when positive, else 3. For a tick value t the label
            // shows adCountdown - t, and the first t above adCountdown stops the countdown and
            // leaves; with 4 seconds, t = 4 shows 0s and t = 5 leaves.
            adCountdown = adConfig != null && adConfig.getShowSeconds() > 0 ? adConfig.getShowSeconds() : 3;
            ivAdFullscreen.setVisibility(ads.isFullScreen() ? View.VISIBLE : View.GONE);
            com.cyralin.imageloader.ImageLoader2.getInstance().loadImage(adPost.getPicUrl(), ads.isFullScreen() ? ivAdFullscreen : iv_ad, null);
            setupAdLogo(ads);
            tvAdtime.setVisibility(View.VISIBLE);
            tvAdtime.setText("跳过广告" + adCountdown + "s");
            RxCountdown.start(1, new RxCountdown.Callback() {
                @Override
                public void onTick(long time) {
                    if (time > adCountdown) {
                        RxCountdown.cancel();
                        startCountdown(0);
                    } else {
                        tvAdtime.setText("跳过广告" + (adCountdown - time) + "s");
                    }
                }
            });
            // Reports the impression as soon as the ad is on screen.
            markAdShown();
        } else {
            showLogoAd();
        }

    }

    /**
     * Sizes iv_ad to the full screen width, with a height that keeps the picture's ratio: a
     * 720x1280 picture on a 1080 px wide screen gets 1080 / 0.5625 = 1920 px. A zero dimension
     * skips the resize and avoids a zero or infinite ratio.
     */
    private void fitAdImage(Post post) {
        int width = post.getPicWidth();
        int height = post.getPicHeight();
        if (width == 0 || height == 0) {
            return;
        }
        int padWidth = DensityUtils.getScreenWidth(this);
        int padHeight = (int) (padWidth / ((float) width / height));
        Log.w("height", "" + padHeight);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(padWidth, padHeight);
        iv_ad.setLayoutParams(params);
        iv_ad.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Shows the ad's logo 18dp wide in the bottom-right corner of whichever image view the ad
     * uses. Its height follows the logo's aspect ratio, or is 18dp when either dimension is 0; if
     * 18dp is 54 px, a 40x20 logo gets 54 / 2 = 27 px. One LayoutParams object is set on both logo
     * views. Without a logo both are hidden.
     */
    private void setupAdLogo(Ads ads) {

        if (!CollectionUtils.isEmpty(ads) && !CollectionUtils.isEmpty(ads.getLogo())) {
            ivAdLogoFullscreen.setVisibility(ads.isFullScreen() ? View.VISIBLE : View.GONE);
            ivAdLogo.setVisibility(ads.isFullScreen() ? View.GONE : View.VISIBLE);
            int adLogoWidth = DensityUtils.dp2px(this, 18.0F);
            int adLogoHeight = DensityUtils.dp2px(this, 18.0F);
            int height;

            if (ads.getLogo().getWidth() == 0 || ads.getLogo().getHeight() == 0) {
                height = adLogoHeight;
            } else {
                height = (int) (adLogoWidth / ((float) ads.getLogo().getWidth() / ads.getLogo().getHeight()));
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adLogoWidth, height);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            ivAdLogo.setLayoutParams(params);
            ivAdLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivAdLogoFullscreen.setLayoutParams(params);
            ivAdLogoFullscreen.setScaleType(ImageView.ScaleType.CENTER_CROP);
            com.cyralin.imageloader.ImageLoader2.getInstance().displayImage(ads.getLogo().getUrl(), ads.isFullScreen() ? ivAdLogoFullscreen : ivAdLogo);
        } else {
            ivAdLogoFullscreen.setVisibility(View.GONE);
            ivAdLogo.setVisibility(View.GONE);
        }

    }

    /**
     * Fallback when no ad is shown. The first AdBean from appConfigInfo fades into iv_ad and, once
     * plates are loaded, opens through UserProfileNavigator; without one the welcome background
     * and logo show. In both cases the splash stays at least 3 seconds.
     */
    private void showLogoAd() {

        final AdBean adBean;
        if (ListUtils.isNotEmpty(appConfigInfo) && ListUtils.isNotEmpty(appConfigInfo.getAd())) {
            ivLogo.setVisibility(View.GONE);
            flLogo.setVisibility(View.VISIBLE);
            adBean = appConfigInfo.getAd().get(0);
            ImageLoader2.load(this, adBean.getImage(), iv_ad);
            iv_ad.animate().alphaBy(0f).alpha(1f).setDuration(200).start();
            iv_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (plateLoaded) {
                        UserProfileNavigator.navigate(WelcomeActivity.this, adBean);
                    }

                }
            });
        } else {
            ivAdFullscreen.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.VISIBLE);
            ImageLoader2.load(this, R.drawable.welcome_bg, ivAdFullscreen);
        }

        startCountdown(3);
    }

    /**
     * Stores the config in CommonConfigBuilder for other screens. It fetches own ad posts when no
     * config came back, or when own ads are enabled and Baidu is not. Otherwise showSplashAd runs
     * at once and picks among Baidu, an already loaded post, or the logo. A failed request also
     * falls back to fetching own ad posts.
     */
    private void fetchAdsConfig() {
        AppThemeApi.getInstance().loadAdsConfig(this, new net.gaoxin.easttv.framework.network.request.callback.RequestCallback<ServerAdsConfig, AdsConfig>() {
            @Override
            public void onSuccess(AdsConfig config, ServerAdsConfig data, Response response) {
                adConfig = config;
                CommonConfigBuilder.getInstance().setAdsConfig(adConfig);
                if (CollectionUtils.isEmpty(adConfig) || (!adConfig.isBaiduAd() && adConfig.isOwnAdEnabled())) {
                    fetchAdPosts();
                } else {
                    showSplashAd();
                }

            }

            @Override
            public void onError(String key, String message, Response response, Exception e) {
                fetchAdPosts();
            }
        });
    }

    /**
     * Gives the loader 3 seconds: if no post has arrived by then, the splash skips ahead with
     * startCountdown(0). On success, each post's statistics log gets page type "open", the log's
     * post and the post's column are set to null, and the first post is kept. Success and failure
     * both end in showSplashAd.
     */
    private void fetchAdPosts() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == adPost) {
                    startCountdown(0);
                }
            }
        }, 3000);
        com.lannonex.activity.module.ads.presenter.SplashAdLoader.getInstance().loadAds(WelcomeActivity.this, new com.lannonex.activity.module.ads.presenter.SplashAdLoader.Callback() {
            @Override
            public void onSuccess(final ArrayList<Post> posts, ArrayList<Type> mTypes) {

                if (!CollectionUtils.isEmpty(posts)) {
                    for (Post post : posts) {
                        StatisticsLog s = post.getStatisticsLog();
                        s.setPageType("open");
                        s.setPost((Post) null);
                        post.setColumn((Column) null);
                        post.setStatisticsLog(s);
                    }
                    adPost = posts.get(0);

                }


                showSplashAd();
            }

            @Override
            public void onFailure(String code, String msg) {
                LogUtils.e("code>>" + code + "\t msg>>" + msg);
                showSplashAd();
            }
        });
    }

    /**
     * Reports the impression to both report helpers once per Ads object, using its reported flag
     * so a repeated showSplashAd for the same post does not report again.
     */
    private void markAdShown() {
        if (!CollectionUtils.isEmpty(adPost)) {
            Ads ads = adPost.getAds();
            if (!CollectionUtils.isEmpty(ads) && !ads.isReported()) {
                ads.setReported(true);
                AdDisplayHelper.reportShow(this, adPost);
                AdDisplayHelper.reportThirdPartyShow(this, adPost);
            }
        }
    }

    /**
     * Acts only when an own ad post exists and plates are loaded, so a tap cannot lead into the
     * app before its data is ready. The touch points are stored on the ad and sent with the click
     * report. A download ad downloads from its download URL or, when there is none, from a click
     * URL built from the HTML URL and the touch points. Any other ad opens the ad page.
     */
    public void handleAdTouch(AdsLocationPoint adsLocationPoint) {

        if (!CollectionUtils.isEmpty(adPost) && plateLoaded) {
            Ads ads = adPost.getAds();
            ads.setLocationPoint(adsLocationPoint);
            AdDisplayHelper.reportClick(this, adPost, ads.getLocationPoint());
            if (ads.isDownloadAd()) {
                String adUrl;
                if (ads.hasDownloadUrl()) {
                    adUrl = ads.getDownloadUrl();
                } else {
                    adUrl = UrlUtils.buildClickUrl(adPost.getHtmlUrl(), ads.getLocationPoint());
                }
                com.lannonex.activity.module.ads.presenter.AdDownloadHelper.download(this, adPost.getTitle(), adUrl);
            } else {
                // Starting both intents together stacks the ad page on HomeActivity, so backing
                // out of AdsH5Activity lands on HomeActivity.
                startActivities(new Intent[]{new Intent(this, HomeActivity.class),
                        new Intent(this, AdsH5Activity.class).putExtra("post_info", adPost)
                });
                finish();
            }

        }

    }


}
