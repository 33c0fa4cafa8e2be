/*
 * Runs one batch of startup configuration requests each time an intent is handled. The app config
 * result is posted as an event through ActivityCollector, update info goes to ActivityCollector,
 * and theme, cycle and refresh-time results are stored in UserSession. The worker thread then
 * blocks on a latch until the app-config observer reports a result, error or completion. That
 * observer's subscription is held in a CompositeDisposable created in onCreate and disposed in
 * onDestroy. The other requests use RequestCallback and are not awaited.
 */
package com.lannonex.activity.module.service;

import android.app.IntentService;
import android.content.Intent;

import com.lannonex.activity.bean.AppConfigInfo;
import com.lannonex.activity.bean.event.Event;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.bean.AppTheme;
import com.lannonex.activity.common.serverbean.ServerAppTheme;
import com.lannonex.activity.common.serverbean.ServerBannerConfig;
import com.lannonex.activity.common.serverbean.ServerDataRefreshTime;
import com.lannonex.activity.common.serverbean.ServerSwitchConfig;
import com.lannonex.activity.common.serverbean.ServerTabUi;
import com.lannonex.activity.common.serverbean.ServerUpateInfo;
import com.lannonex.activity.common.serverbean.ServerVideoUploadConfig;
import com.lannonex.activity.module.account.api.BannerApi;
import com.lannonex.activity.module.home.api.AppThemeApi;
import com.lannonex.activity.module.home.api.CodeMsgApi;
import com.lannonex.activity.utils.ActivityCollector;
import com.lannonex.activity.utils.ConfigManager;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.update.UpdateInfo;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import net.gaoxin.easttv.framework.log.AppLogger;
import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import okhttp3.Response;

public class AppUploadService extends IntentService {
    /**
     * Created in onCreate and disposed in onDestroy, so an app-config request still in flight when
     * the service is destroyed is cancelled with it.
     */
    CompositeDisposable compositeDisposable;
    /**
     * Replaced with a fresh count-of-one latch on every fetchAppConfig call; it is read both by
     * the observer and by the awaiting worker thread.
     */
    private CountDownLatch appConfigLatch;

    public AppUploadService() {
        // The name given to the IntentService's worker thread.
        super("app_upload");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Must run before the await below, because this call is what creates appConfigLatch;
        // awaiting first would dereference a null or stale latch.
        fetchAppConfig();
        fetchSwitchConfig();

        fetchNavTheme();
        fetchWatchedTheme();
        fetchListRefreshTheme();
        fetchDataRefreshTime();
        checkAppUpdate();
        fetchVideoUploadConfig();
        fetchBannerConfig();
        // Keep the service alive until the app config request has finished.
        try {
            appConfigLatch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the worker thread still sees the interruption after
            // onHandleIntent returns early.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
    }

    private void fetchAppConfig() {
        // The count is 1, so whichever of onNext, onError or onComplete runs first releases the
        // waiting thread. Later countDown calls on a latch already at zero do nothing, so onNext
        // followed by onComplete is harmless.
        appConfigLatch = new CountDownLatch(1);
        compositeDisposable.add(ConfigManager.getInstance().requestAppConfig(new HttpCallbacks.BaseObserver() {
            @Override
            public void onNext(Object o) {
                try {
                    // The emitted object is cast to AppConfigInfo; if the cast throws, the finally
                    // block still counts the latch down, so the worker thread is not left waiting.
                    AppConfigInfo appConfigInfo = (AppConfigInfo) o;
                    // Event type 0 carries the app config to whoever listens through
                    // ActivityCollector.
                    Event event = new Event<>(0, appConfigInfo);
                    ActivityCollector.postEvent(event);
                } finally {
                    appConfigLatch.countDown();
                }
            }

            @Override
            public void onError(Throwable e) {
                appConfigLatch.countDown();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Covers a stream that completes without emitting, which would otherwise leave the
                // latch at 1.
                appConfigLatch.countDown();
            }
        }));
    }

    private void checkAppUpdate() {
        AppThemeApi.getInstance().checkUpdate(getApplicationContext(), new RequestCallback<ServerUpateInfo, UpdateInfo>() {
            @Override
            public void onSuccess(UpdateInfo updateInfo, ServerUpateInfo serverResult, Response rawResponse) {
                // Only update info with an update is forwarded; no update posts nothing.
                if (!CollectionUtils.isEmpty(updateInfo) && updateInfo.hasUpdate)
                    ActivityCollector.postUpdateInfo(updateInfo);
            }

            @Override
            public void onError(String code, String msg, Response rawResponse, Exception ex) {
                // A failed update check is reported as an event of type 1 with no payload, while a
                // successful check that reports no update posts nothing.
                ActivityCollector.postEvent(new Event<>(1));
            }
        });
    }

    private void fetchNavTheme() {
        AppThemeApi.getInstance().fetchTabUi(getApplicationContext(), new RequestCallback<ServerTabUi, AppTheme>() {
            @Override
            public void onSuccess(AppTheme result, ServerTabUi response, Response rawResponse) {
                AppLogger.d("appTheme nav" + result);
                // When the result is empty by CollectionUtils, a new default AppTheme is saved
                // instead, so this callback always writes some theme to UserSession.
                if (CollectionUtils.isEmpty(result)) {
                    result = new AppTheme();
                }
                UserSession.saveAppTheme(result);
            }

            @Override
            public void onError(String code, String msg, Response rawResponse, Exception ex) {
                AppLogger.d("get appTheme nav error");
            }
        });
    }

    /**
     * 获取新闻浏览的冷却周期
     */
    public void fetchWatchedTheme() {
        // Fetches the code config under this key; only the cycle value of a non-empty result is
        // kept.
        CodeMsgApi.getInstance().fetchCodeConfig(getApplicationContext(), "client_v_watched_log_cycle", new RequestCallback<ServerAppTheme, AppTheme>() {
            @Override
            public void onSuccess(AppTheme result, ServerAppTheme response, Response rawResponse) {
                if (!CollectionUtils.isEmpty(result)) {
                    AppLogger.d("appTheme wacth" + result);
                    UserSession.saveWatchedLogCycle(result.getCycle());
                }
            }

            @Override
            public void onError(String code, String msg, Response rawResponse, Exception ex) {

            }
        });
    }

    /**
     * 获取新闻列表刷新的冷却周期
     */
    public void fetchListRefreshTheme() {
        // Same request shape as fetchWatchedTheme but for the list-refresh key, with the cycle
        // stored separately in UserSession.
        CodeMsgApi.getInstance().fetchCodeConfig(getApplicationContext(), "client_v_list_refresh_cycle", new RequestCallback<ServerAppTheme, AppTheme>() {
            @Override
            public void onSuccess(AppTheme result, ServerAppTheme response, Response rawResponse) {
                if (!CollectionUtils.isEmpty(result)) {
                    AppLogger.d("appTheme refresh" + result);
                    UserSession.saveListRefreshCycle(result.getCycle());
                }
            }

            @Override
            public void onError(String code, String msg, Response rawResponse, Exception ex) {

            }
        });
    }

    /**
     * 获取数据刷新时间
     */
    public void fetchDataRefreshTime() {
        AppThemeApi.getInstance().fetchDataRefreshTime(getApplicationContext(), new RequestCallback<ServerDataRefreshTime, Long>() {
            @Override
            public void onSuccess(Long result, ServerDataRefreshTime response, Response rawResponse) {
                // A result of 0 is skipped, so the previously saved refresh time stays in place.
                if (result != 0L)
                    UserSession.saveDataRefreshTime(result);
            }
        });
    }

    /**
     * 获取视频上传配置
     */
    public void fetchVideoUploadConfig() {
        AppThemeApi.getInstance().fetchVideoUploadConfig(getApplicationContext(), false, new RequestCallback<ServerVideoUploadConfig, List<Type>>() {
            @Override
            public void onSuccess(List<Type> result, ServerVideoUploadConfig response, Response rawResponse) {

            }
        });
    }

    private void fetchSwitchConfig() {
        // Requests the switch config; this callback does not read the result.
        AppThemeApi.getInstance().fetchSwitchConfig(getApplicationContext(), new RequestCallback<ServerSwitchConfig, ServerSwitchConfig>() {
            @Override
            public void onSuccess(ServerSwitchConfig result, ServerSwitchConfig response, Response rawResponse) {

            }
        });
    }

    /**
     * 获取Banner的配置
     */
    private void fetchBannerConfig() {
        // Requests the banner config; this callback does not read the result.
        BannerApi.getInstance().fetchBannerConfig(getApplicationContext(), new RequestCallback<ServerBannerConfig, ServerBannerConfig>() {
            @Override
            public void onSuccess(ServerBannerConfig result, ServerBannerConfig response, Response rawResponse) {

            }
        });
    }
}
