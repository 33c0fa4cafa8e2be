/*
 * Application entry point that runs Session's set-up first and then prepares shared services in a
 * fixed order: OpenInstall (main process only), AppContext, ARouter, network and common config,
 * the file downloader, push, sharing and ads. Activity lifecycle callbacks keep a count of started
 * activities, which backs isForeground and triggers a ForegroundEventCode post on the EventBus at
 * each transition. Static fields expose the application context, the sharing credentials read by
 * initShareSdk and an ad test flag to code without a Context.
 */
package com.lannonex.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AppActivity;
import com.fm.openinstall.OpenInstall;
import com.liulishuo.filedownloader.FileDownloader;
import com.lannonex.activity.bean.ForegroundEventCode;
import com.lannonex.activity.common.manager.AppConfig;
import com.lannonex.activity.common.manager.CommonConfigBuilder;
import com.lannonex.activity.module.push.PushHelper;
import com.lannonex.activity.utils.AppContext;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.shareutil.ShareManager;
import com.lannonex.activity.utils.shareutil.ShareParamsBuilder;
import com.lannonex.manager.Session;

import net.gaoxin.easttv.framework.net.okhttputils.NetworkManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Extends the older application class Session, so the manifest names this one class, every
 * (Session) cast of the application holds, and Session's set-up runs first through super.onCreate().
 */
public class MopApplication extends Session {


    /**
     * Assigned in onCreate; null until the application has been created.
     */
    private static Context appContext;
    /**
     * Started-minus-stopped activities in this process, changed only by the lifecycle callbacks
     * registered below.
     */
    private static int activeActivityCount;

    public static Context getAppContext() {
        return appContext;
    }



    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the init calls so getAppContext() is non-null for anything they trigger.
        appContext = this;

        // The application class is created in every process of the app; this check keeps
        // OpenInstall set-up to the process named after the package.
        if (isMainProcess()) {
            OpenInstall.init(this);
        }
        AppContext.init(getApplicationContext());
        // The newer screens' base classes inject their extras through ARouter.
        com.alibaba.android.arouter.launcher.ARouter.init(this);
        initCommonConfig();

        //文件下载器初始化
        FileDownloader.setup(getApplicationContext());
        //推送初始化
        initPush();
        //分享初始化
        initShareSdk();
        //百度广告
        initAds();
        //监听进入前后台事件
        registerForegroundTracker();
    }

    private void initCommonConfig() {
        // The network layer is prepared before AppConfig receives the builder.
        NetworkManager.init(this);
        CommonConfigBuilder builder = CommonConfigBuilder.create();
        builder.setAppName("mop")
                .setAppId("mop")
                .setProductName("mop")
                .setSourceName("mop")
                .setClientName("mopAndroid")
                .setModuleName("community")
                .setSessionInfo(UserSession.getSessionInfo());

        // Debug mode and logging are both switched off for the shared config.
        builder.setDebug(false);
        builder.setLogEnabled(false);

        AppConfig.getInstance().init(this, builder);
    }

    /**
     * 初始化推送
     */
    private void initPush() {
        // JPush starts only when PushHelper reports push enabled; otherwise neither debug mode nor
        // init is called.
        if (PushHelper.isPushEnabled()) {
            // 调试模式
            JPushInterface.setDebugMode(true);
            // 初始化
            JPushInterface.init(this);
        }
    }

    /**
     * 初始化第三方分享配置
     */
    private void initShareSdk() {
        // The static credential fields are read once at this point, so reassigning them after
        // onCreate does not reach this builder.
        ShareManager.init(ShareParamsBuilder.create()
                //QQ
                .setQqAppId(qqAppId)
                //微信
                .setWechatAppId(wechatAppId)
                //微博
                .setWeiboAppKey(weiboAppKey)
                .setWeiboAppSecret(weiboAppSecret)
                .setRedirectUrl("https://openapi.baidu.com/social/oauth/2.0/receiver")
                //QQ
                .setQqAppSecret(qqAppSecret));
    }

    /**
     * 初始化百度广告配置
     */
    private void initAds() {
        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.O00000Oo);
        AdSettings.setSupportHttps(true);

    }

    /**
     * 监听应用进入前后台事件
     */
    private void registerForegroundTracker() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: the first activity starts, the count goes 0 to 1 and
                // ForegroundEventCode(false) is posted; a second start (1 to 2) posts nothing.
                activeActivityCount++;
                if (activeActivityCount - 1 == 0) {// 说明前一次不在前台
                    EventBus.getDefault().post(new ForegroundEventCode(false));
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // When one activity opens another, the new one starts before the old one stops, so
                // the count stays above zero and nothing is posted; only the last stop (1 to 0)
                // posts ForegroundEventCode(true).
                activeActivityCount--;
                if (activeActivityCount == 0) {// 切换到后台
                    EventBus.getDefault().post(new ForegroundEventCode(true));
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    //判断当前进程是否为主进程
    public boolean isMainProcess() {
        // Finds this process by pid among the running processes and compares its name with the
        // package name, the default name of the main process.
        ActivityManager am = ((ActivityManager)getSystemService(ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getApplicationInfo().packageName;
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid) {
                return mainProcessName.equals(info.processName);
            }
        }
        // A pid absent from the list counts as not the main process, so OpenInstall is skipped in
        // that case.
        return false;
    }

    /**
     * 是否是广告测试模式
     */
    public static boolean isAdTestMode() {
        return adTestMode;
    }

    /**
     * 设置是否是广告测试模式
     */
    public static void setAdTestMode(boolean adTestMode) {
        MopApplication.adTestMode = adTestMode;
    }

    /**
     * 应用是否在前台
     */
    public static boolean isForeground() {
        // True from the first onActivityStarted until the matching last onActivityStopped.
        return activeActivityCount > 0;
    }

    /**============================= 第三方相关 =========================================*/
    //微博相关
    public static String weiboAppKey = "YOUR_WEIBO_APP_KEY";
    /**
     * Public, mutable credentials for sharing; initShareSdk passes them to ShareManager during
     * onCreate.
     */
    public static String weiboAppSecret =  "YOUR_WEIBO_APP_SECRET";
    //QQ相关
    public static String qqAppId = "YOUR_QQ_APP_ID";
    //微信相关
    public static String wechatAppId = "YOUR_WECHAT_APP_ID";
    //QQ相关
    public static String qqAppSecret = "YOUR_QQ_APP_SECRET";
    public static double latitude = 0.0;
    public static double longitude = 0.0;
    /**
     * Starts false and changes only through setAdTestMode or direct assignment.
     */
    public static boolean adTestMode = false;

}
