/*
 * Application subclass that, on start, registers itself as the crash handler, builds a restart
 * intent and initialises analytics, cache, theme, database and image loading. It seeds default
 * boards into an empty table. The user, login, settings and theme values are held in memory
 * through plain setters and getters. On a crash it reports the error, schedules a relaunch and
 * kills the process.
 */
package com.lannonex.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.baidu.appsearchlib.NASLib;
import com.baidu.frontia.FrontiaApplication;
import com.lannonex.activity.LaunchActivity;
import com.lannonex.activity.R;
import com.lannonex.data.SubBoard;
import com.lannonex.database.MopDataBaseServer;
import com.lannonex.db.CacheManager;
import com.lannonex.util.ToastHelper;
import com.lannonex.model.LoginResultInfo;
import com.lannonex.model.ResponeInfo;
import com.lannonex.model.UserSetting;
import com.lannonex.utils.SpUtils;
import com.lannonex.model.UserInfo;
import com.umeng.analytics.MobclickAgent;

public class Session extends FrontiaApplication implements Thread.UncaughtExceptionHandler
{

    /**
     * This is set in onCreate, so getInstance returns null until the application object has been
     * created.
     */
    private static Session instance = null;

    /**
     * Built once in onCreate and passed to AlarmManager in uncaughtException to relaunch the app
     * after a crash.
     */
    private PendingIntent restartIntent;
    private String packageName;
    /**
     * These fields live only in this process's memory, so they are lost when the process dies,
     * including the kill in uncaughtException.
     */
    private UserInfo userInfo;
    private LoginResultInfo loginResult;
    private ResponeInfo responeInfo;
    private UserSetting userSetting;
    private int apptheme;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Assigned first, so that everything run later in onCreate can already reach the
        // application through getInstance.
        instance = Session.this;
        NASLib.setLooperDisabled(false);
        // Threads without their own handler send uncaught exceptions to uncaughtException below.
        Thread.setDefaultUncaughtExceptionHandler(this);
        Intent intent = new Intent();
        packageName = getPackageName();
        // The target is named by a string, the package name plus .LaunchActivity, so it must match
        // that activity's full class name.
        intent.setClassName(packageName, packageName + ".LaunchActivity");
        restartIntent = PendingIntent.getActivity(getApplicationContext(), -1, intent, Intent.FLAG_ACTIVITY_NEW_TASK);

        MobclickAgent.c(false);
        MobclickAgent.e(getApplicationContext());
        CacheManager.getInstance().init(this);
        apptheme = SpUtils.getAppTheme(this, R.style.Theme_App_Day);
        MopDataBaseServer.Instance().init(this);
        // Inserts both default board sets only when the table is empty, so later starts skip this
        // step.
        if (MopDataBaseServer.Instance().getBoardList().size() == 0) {
            // 旧版页面的板块表第一次使用时放入两个频道的默认板块
            MopDataBaseServer.Instance().insertBoardList(SubBoard.getDazahuiSubBoard());
            MopDataBaseServer.Instance().insertBoardList(SubBoard.getTietieSubBoard());
        }
        // ImageLoader must be initialised before any image request uses it.
        initImageLoader(getApplicationContext());
    }

    public static void initImageLoader(Context context)
    {
        // With LIFO, the most recently queued image loads first. Only one size of each image is
        // kept in the memory cache, and disk cache files are named by MD5.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().build();

        ImageLoader.getInstance().init(config);
    }

    public static Session getInstance()
    {
        return instance;
    }

    /**
     * 当前主题（旧版页面用）：Theme_App_Day 或 Theme_App_Night
     */
    public int getApptheme()
    {
        return apptheme;
    }

    public void setApptheme(int apptheme)
    {
        this.apptheme = apptheme;
    }

    /**
     * 用户设置（字号、行距、图片模式等），未读取时为 null
     */
    public UserSetting getUserSetting()
    {
        return userSetting;
    }

    public void setUserSetting(UserSetting setting)
    {
        userSetting = setting;
    }

    /**
     * 保存用户信息
     */
    public void setUserInfo(UserInfo info)
    {
        userInfo = info;
    }

    /**
     * 获取用户信息
     */
    public UserInfo getUserInfo()
    {
        return userInfo;
    }

    /**
     * 保存用户登录后返回的信息
     */
    public void setLoginResult(LoginResultInfo info)
    {
        loginResult = info;
    }

    /**
     * 获取用户登录返回的结果信息
     *
     * @return 用户登录返回的信息
     */
    public LoginResultInfo getLoginResult()
    {
        return loginResult;
    }

    /**
     * 保存旧版（XML 接口）登录返回的信息
     */
    public void setResponeInfo(ResponeInfo info)
    {
        responeInfo = info;
    }

    /**
     * 获取旧版登录返回的信息，未登录时为 null
     */
    public ResponeInfo getResponeInfo()
    {
        return responeInfo;
    }

    /**
     * 捕获未知异常
     *
     * 发生未捕获的异常时 （crash），系统会在终止程序之前调用此方法
     * Thread.UncaughtExceptionHandler 的参数，该线程为Uncaught 异常
     * 终止的线程，可以通过该线程的 Thread.getName 方法获取线程名称
     * Throwable 参数，为线程抛出的 cause (原因)
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        ex.printStackTrace();
        // The error is reported before the process is killed, so it is not lost.
        MobclickAgent.reportError(this, ex);
        ToastHelper.showToast(this, "程序遇到未知错误");
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC,
                System.currentTimeMillis() + 1000, restartIntent);
        // The alarm set just above fires about one second later and starts the launch activity in
        // a new process.
        Process.killProcess(Process.myPid());
        System.exit(0);
        Intent intent = new Intent(this, LaunchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
