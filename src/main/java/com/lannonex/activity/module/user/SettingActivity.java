/*
 * Settings screen that shows and changes push, image loading and the start tab, reports the cache
 * size and clears the cache, checks for updates, and logs the user in or out. Views and click
 * handlers come from the ButterKnife binder. The switches and the tab row get their listeners in
 * initListener. CacheSizeTask fills the cache label in the background. Cache clearing runs on an
 * Rx IO thread and reports back on the main thread. The screen registers with EventBus in onResume
 * and unregisters in onDestroy, so a sticky tab-change event refreshes the tab label.
 */
package com.lannonex.activity.module.user;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.base.BaseSubscriber;
import com.lannonex.activity.common.cache.PlateCacheHelper;
import com.lannonex.activity.common.manager.AppConfig;
import com.lannonex.activity.common.help.EventEnum;
import com.lannonex.activity.common.help.EventMessage;
import com.lannonex.activity.common.serverbean.ServerCodeMsg;
import com.lannonex.activity.common.serverbean.ServerUpateInfo;
import com.lannonex.activity.module.account.statistics.AccountStatistics;
import com.lannonex.activity.module.account.view.activity.CheckTabActivity;
import com.lannonex.activity.module.home.api.AppThemeApi;
import com.lannonex.activity.module.push.PushHelper;
import com.lannonex.activity.module.taskCenter.task.TaskReporter;
import com.lannonex.activity.module.user.account.AccountService;
import com.lannonex.activity.utils.AppContext;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.ConfigManager;
import com.lannonex.activity.utils.FileSizeFormatter;
import com.lannonex.activity.utils.FileUtils;
import com.lannonex.activity.utils.FileUtils2;
import com.lannonex.activity.utils.ImageCacheManager;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.ProgressHelper;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.ToastUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.cache.DiskCacheCleaner;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.utils.update.UpdateInfo;

import io.reactivex.Observable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity {
    @Bind(R.id.switchPush)
    Switch switchPush;
    @Bind(R.id.switchLoadImage)
    Switch switchLoadImage;
    @Bind(R.id.rl_tab)
    RelativeLayout rl_tab;
    @Bind(R.id.tv_tab)
    TextView tv_tab;
    @Bind(R.id.tv_tab_prom)
    CheckTabPromView tvTabProm;
    @Bind(R.id.rl_password)
    RelativeLayout rl_password;
    @Bind(R.id.rl_clear)
    RelativeLayout rl_clear;
    @Bind(R.id.rl_about)
    RelativeLayout rl_about;
    @Bind(R.id.rl_score)
    RelativeLayout rl_score;
    @Bind(R.id.rl_question)
    RelativeLayout rl_question;
    @Bind(R.id.rl_official_web)
    RelativeLayout rl_official_web;
    @Bind(R.id.rl_official_weibo)
    RelativeLayout rl_official_weibo;
    @Bind(R.id.rl_statement)
    RelativeLayout rl_statement;
    @Bind(R.id.tv_cache)
    TextView tv_cache;
    @Bind(R.id.tv_update)
    TextView tv_update;
    @Bind(R.id.tv_login)
    TextView tv_login;
    /**
     * Created in initUi; no other use appears in this class.
     */
    ProgressHelper cacheHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setImmersiveStatusBar(this, 0, findViewById(R.id.app_bar_layout));
    }

    /**
     * The label set here for the update row comes only from the stored UserSession value;
     * updateApp later refreshes it from the server.
     */
    @Override
    public void initUi() {
        setBackIcon();
        setToolbarTitle("系统设置");

        tv_tab.setText(getTabName());

        cacheHelper = new ProgressHelper(this, null);
        // Three directories are passed in. CacheSizeTask adds a fourth itself, so the label counts
        // four locations, matching the places claerCahce deletes.
        new CacheSizeTask(tv_cache).execute(
                new File(getCacheDir(), "image_manager_disk_cache"),
                AppConfig.getInstance().getImageCacheDir(),
                AppConfig.getInstance().getAppCacheDir()
        );

        UpdateInfo updateInfo = UserSession.getUpdateInfo();
        // The update text is shown only when stored info exists and ConfigManager agrees for that
        // versionName. A null info or a refusal both fall back to the fixed installed-version
        // text.
        if (updateInfo != null && ConfigManager.shouldShowUpdate(this, updateInfo.versionName)) {
            tv_update.setText("有可用更新 V " + updateInfo.versionName);
        } else {
            tv_update.setText("V 5.1.5");
        }

        //加载推送开关状态
        boolean btnValue = !PushHelper.isPushDisabled();
        switchPush.setChecked(btnValue);

        //是否加载图片
        switchLoadImage.setChecked(ImageCacheManager.getInstance().isLoadImageEnabled());
    }

    /**
     * Maps the stored main tab index to its label. Index 0, 1 and 2 each have their own label, and
     * any other value, for example -1 or 5, falls back to the index-0 label.
     */
    private String getTabName() {
        int checkIndex = UserSession.getMainTabIndex();
        String result;
        if (checkIndex == 0) {
            result = "首页";
        } else if (checkIndex == 1) {
            result = "帖子";
        } else if (checkIndex == 2) {
            result = "发现";
        } else {
            result = "首页";
        }
        return result;
    }

    @Override
    public void initListener() {
        super.initListener();

        switchPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Only switching push on reports the task event; switching it off reports
                    // nothing.
                    PushHelper.enablePush(AppContext.getContext());
                    TaskReporter.getInstance().report(SettingActivity.this, "103");
                } else {
                    PushHelper.disablePush(AppContext.getContext());
                }
            }
        });

        switchLoadImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ImageCacheManager.getInstance().setLoadImageEnabled(isChecked);
            }
        });


        rl_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountStatistics.trackTabClick();
                // The prompt view is dismissed before CheckTabActivity opens. The new choice comes
                // back through the sticky CHECK_TAB_CHANGED event handled in onEventMainThread.
                tvTabProm.dismiss();
                startActivity(new Intent(SettingActivity.this, CheckTabActivity.class));
            }
        });
    }

    @OnClick(R.id.tv_login)
    void tv_login() {
        StatisticsUtils.trackEvent("0902", "设置页", "退出登录");
        // onResume hides this label when logged out, so the login branch below is reached only if
        // the session ends while the label is still visible.
        if (UserSession.isLoggedIn()) {
            AccountService.getInstance().logout(this, new RequestCallback<ServerCodeMsg, String>() {

                @Override
                public void onSuccess(String requestPayload, ServerCodeMsg bean, Response response) {
                    ToastUtils.showToast(SettingActivity.this, "退出成功");
                    // Local state is cleared only after the server confirms the logout. On failure
                    // the session stays as it is.
                    PlateCacheHelper.clearCache(SettingActivity.this);
                    // 清除用户信息
                    UserSession.clearUserSession();

                    // Other screens learn of the logout through the plain string "logout" posted
                    // on EventBus, not through an EventMessage.
                    EventBus.getDefault().post("logout");
                    finish();
                }

                @Override
                public void onFailure(String requestPayload, String msg, Response response, Exception exception) {
                    ToastUtils.showToast(SettingActivity.this, "退出失败");
                }
            });
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @OnClick(R.id.rl_clear)
    void claerCahce() {
        StatisticsUtils.trackEvent("0901", "设置页", "清理缓存");
        // The deletions run in fromCallable, and ioToMain moves them off the main thread, so large
        // caches do not block the UI. The result is handed to addDisposable.
        addDisposable(Observable.fromCallable(new Callable<Boolean>() {
                            @Override
                            public Boolean call() throws Exception {
                                //清理本地缓存
                                ImageLoader2.clearDiskCache(SettingActivity.this);
                                DiskCacheCleaner.clear(FileUtils2.getCacheDirectory());
                                FileUtils.deleteFile(AppConfig.getInstance().getImageCacheDir());
                                FileUtils.deleteFile(AppConfig.getInstance().getAppCacheDir());
                                // The callable always returns true. A deletion that throws would
                                // skip onNext and leave the label unchanged.
                                return true;
                            }
                        })
                        .compose(RxSchedulers.<Boolean>ioToMain())
                        .subscribeWith(new BaseSubscriber<Boolean>() {
                            @Override
                            public void onNext(Boolean aBoolean) {
                                handleCleared(aBoolean);
                            }

                            void handleCleared(Boolean result) {
                                // The label is set to "0MB" directly rather than measured again
                                // with CacheSizeTask.
                                tv_cache.setText("0MB");
                                ToastUtils.showToast("已清理完成！");
                            }
                        }));

    }

    @OnClick(R.id.rl_update)
    void updateApp() {
        StatisticsUtils.trackEvent("0903", "设置页", "检查更新");
        AppThemeApi.getInstance().checkUpdate(this, new RequestCallback<ServerUpateInfo, UpdateInfo>() {
            @Override
            public void onSuccess(UpdateInfo updateInfo, ServerUpateInfo serverSubmit, Response response) {

                // A success callback with null info is treated like a failed request and shows the
                // same toast.
                if (updateInfo == null) {
                    ToastUtils.showToast("操作失败,请稍后重试!");
                    return;
                }
                if (updateInfo.hasUpdate) {
                    tv_update.setText("有可用更新 V " + updateInfo.versionName);
                } else {
                    tv_update.setText("V 5.1.5");
                    ToastUtils.showToast("已是最新版本！");
                }
                // The info is saved whether or not an update exists, so a no-update result also
                // replaces what was stored before.
                ConfigManager.saveUpdateInfo(SettingActivity.this, updateInfo);

            }

            @Override
            public void onFailure(String requestPayload, String msg, Response response, Exception exception) {
                ToastUtils.showToast("操作失败,请稍后重试!");
            }
        });
    }

    @OnClick(R.id.rl_password)
    void rl_password() {
        StatisticsUtils.trackEvent("0900", "设置页", "我的账号");
        // ensureLoggedIn decides whether the account screen opens. When it returns false, nothing
        // more happens here.
        if ((UserSession.ensureLoggedIn(this))) {
            startActivity(new Intent(this, UserManagerActivity.class));
        }
    }

    @OnClick({ R.id.rl_question, R.id.rl_about, R.id.rl_score, R.id.rl_official_web, R.id.rl_official_weibo, R.id.rl_statement, R.id.rl_tesr})
    void onClick(View view) {
        // rl_tesr is routed to this method but matches no case, so clicking it does nothing.
        switch (view.getId()) {
            case R.id.rl_question:
                UserProfileNavigator.openWebPage(this,
                        "http://help.portal.example/html/3g/cjwt.html", "常见问题");
                break;
            case R.id.rl_about:
                UserProfileNavigator.openWebPage(this,
                        "http://help.portal.example/html/3g/gymp.html", "关于我们");
                break;
            case R.id.rl_score:
                try {
                    // The market URI is built from this app's own package name. If no app can
                    // handle ACTION_VIEW for it, startActivity throws and the catch shows a toast
                    // instead of crashing. NEW_TASK launches the store outside this task.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(goToMarket);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("您还没有安装对应的应用市场哦!");
                }
                break;
            case R.id.rl_official_web:
                UserProfileNavigator.openWebPage(this,
                        "http://m.portal.example/", "官方网站");
                break;
            case R.id.rl_official_weibo:
                UserProfileNavigator.openWebPage(this,
                        "http://weibo.com/siteofficial", "官方微博");
                break;
            case R.id.rl_statement:
                UserProfileNavigator.openWebPage(this,
                        "http://help.portal.example/html/3g/index.html", "协议与声明");
                break;
        }
    }

    @Override
    public void onResume() {
        // EventBus rejects registering the same subscriber twice, and onResume runs on every
        // return to the screen, so registration is guarded. Because the subscription is sticky,
        // the last CHECK_TAB_CHANGED event is delivered at registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        super.onResume();
        // Login state is checked on every resume, so returning from LoginActivity or a logout
        // shows the right label.
        if (UserSession.isLoggedIn()) {
            tv_login.setVisibility(View.VISIBLE);
            tv_login.setText("退出登录");
        } else {
            tv_login.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Sticky subscription on the main thread. Other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(EventMessage event) {
        if (event.type == EventEnum.CHECK_TAB_CHANGED) {
            tv_tab.setText(getTabName());
        }
    }

    /**
     * Static and holding only a WeakReference to the label, so the background work keeps neither
     * the activity nor the view alive. Each UI write checks that the view still exists.
     */
    static class CacheSizeTask extends AsyncTask<File, Long, Long> {
        private final WeakReference<TextView> viewRef;

        public CacheSizeTask(TextView tv) {
            this.viewRef = new WeakReference<>(tv);
        }

        @Override
        protected void onPreExecute() {
            if (viewRef.get() != null) {
                viewRef.get().setText("...");
            }
        }

        /**
         * A negative total is clamped to 0 before formatting. 1048576 (1024 × 1024) is the byte
         * count of one megabyte, matching the "MB" suffix.
         */
        protected void showCacheSize(Long result) {
            if (result < 0) {
                result = 0l;
            }

            String text = FileSizeFormatter.formatSize(result, 1048576) + "MB";
            if (viewRef.get() != null) {
                viewRef.get().setText(text);
            }
        }

        @Override
        protected void onProgressUpdate(Long... values) {

        }

        /**
         * Adds getFileSize for each directory passed in, then getDirSize for the FileUtils2 cache
         * directory. Any RuntimeException along the way resets the whole total to 0, so the label
         * shows "0MB" rather than a partial sum.
         */
        protected Long computeCacheSize(File... cacheDir) {
            Long result;
            try {
                result = 0l;
                for (File dir : cacheDir) {
                    result += FileUtils.getFileSize(dir);
                }

                result += FileUtils.getDirSize(FileUtils2.getCacheDirectory());
            } catch (RuntimeException e) {
                result = 0l;
            }
            return result;
        }

        @Override
        protected Long doInBackground(File... cacheDir) {
            return computeCacheSize(cacheDir);
        }

        @Override
        protected void onPostExecute(Long result) {
            showCacheSize(result);
        }
    }
}
