/*
 * Fetches and installs an update package. onStartCommand reads versionCode, versionName and
 * downloadUrl, and installs a valid apk already in the storage root's "download" folder at once,
 * stopping itself. Otherwise it posts a progress notification and starts DownloadTask on a new
 * thread. That task reuses a valid file or calls downloadApk. UpgradeHandler turns result codes
 * into toasts, an install or a cancelled notification on the thread that created the service.
 * versionCode, versionName and apkFile are written at start and read later by the worker thread
 * and the handler.
 */
package com.lannonex.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.lannonex.util.DownloadUtil;
import com.lannonex.util.FileUtils;
import com.lannonex.util.ToastHelper;

import java.io.File;
import java.lang.ref.WeakReference;

public class AppUpgradeService extends Service {

    /**
     * 通知栏标识
     */
    public static final int NOTIFICATION_ID = 100;
    /**
     * 下载成功
     */
    private static final int CODE_SUCCESS = 0;
    /**
     * 下载失败
     */
    private static final int CODE_ERROR = -1;
    /**
     * 下载的apk与更新版本号不一致
     */
    private static final int CODE_VERSION_MISMATCH = -2;
    /**
     * apk名称前缀
     */
    public String apkNamePrefix = "mop-android-";

    /**
     * Notification管理
     */
    NotificationManager notificationManager = null;
    /**
     * Notification 实例
     */
    Notification notification = null;
    /**
     * 要显示的界面PendingIntent
     */
    PendingIntent pendingIntent = null;
    /**
     * apk下载目录
     */
    private File downloadDir = null;
    /**
     * 存放升级apk的文件
     */
    File apkFile = null;

    /**
     * 升级包版本Code
     */
    public int versionCode;
    /**
     * 升级包版本名称
     */
    private String versionName;
    /**
     * 升级包下载url
     */
    private String downloadUrl;

    /**
     * 升级包下载完成提示Handler
     */
    Handler handler = new UpgradeHandler(this);

    /**
     * Passed to DownloadUtil.downloadFile with this service, so the download can reach back to it.
     */
    private DownloadUtil.UpgradeCallback progressListener = new AppUpgradeListener(this);

    /**
     * Runs off the main thread. If the download directory neither exists nor can be created, it
     * returns without downloading or posting any message.
     */
    class DownloadTask implements Runnable {
        @Override
        public void run() {
            if (downloadDir == null) {
                downloadDir = new File(FileUtils.getStorageRoot(), "download");
            }

            if (downloadDir.exists() || downloadDir.mkdirs()) {
                // The name is built from the prefix and versionName, e.g. versionName "2.1" gives
                // mop-android-2.1.apk; a null versionName yields "mop-android-null.apk" through
                // string concatenation.
                apkFile = new File(downloadDir, apkNamePrefix + versionName
                        + ".apk");
                if (apkFile.exists() && apkFile.isFile()) {
                    // An existing file is installed only if it passes the version check; otherwise
                    // the download goes to the same apkFile.
                    if (isApkValid(apkFile.getPath()))
                        installApk(apkFile);
                    else
                        downloadApk();
                } else
                    downloadApk();
            }
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            versionCode = intent.getIntExtra("versionCode", 0);
            versionName = intent.getStringExtra("versionName");
            downloadUrl = intent.getStringExtra("downloadUrl");
            // 0 is the default when the extra is absent, so a start without a version code does
            // nothing.
            if (versionCode == 0) {
                return super.onStartCommand(intent, flags, startId);
            }
            downloadDir = new File(FileUtils.getStorageRoot(), "download");
            if (downloadDir.exists()) {
                apkFile = new File(downloadDir, apkNamePrefix + versionName
                        + ".apk");
                // This fast path runs on the calling thread and never shows a notification.
                if (apkFile.exists() && apkFile.isFile()
                        && isApkValid(apkFile.getPath())) {
                    installApk(apkFile);
                    // 安装完了要停掉服务
                    stopSelf();
                    return super.onStartCommand(intent, flags, startId);
                }
            }
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);// 通知栏
            // create a new Notification 创建一个新的通知栏
            notification = new Notification();
            notification.contentView = new RemoteViews(getApplication()
                    .getPackageName(), R.layout.upgrade_notification);
            Intent it = new Intent();
            it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            it.setClass(getApplication().getApplicationContext(),
                    AppUpgradeService.class);
            pendingIntent = PendingIntent.getActivity(this,
                    R.string.app_name, it,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notification.icon = R.drawable.icon;// 设置通知栏图标
            notification.tickerText = "开始下载";
            notification.contentIntent = pendingIntent;
            // The progress bar has a maximum of 100, so progress is given as a percentage starting
            // from 0.
            notification.contentView.setProgressBar(R.id.upgrade_progressbar,
                    100, 0, false);// 初始化当前进度为0
            notification.contentView.setTextViewText(R.id.upgrade_progresstext,
                    "0%");
            // Cancelling first removes any earlier notification with the same id before the new
            // one is shown.
            notificationManager.cancel(NOTIFICATION_ID);
            notificationManager.notify(NOTIFICATION_ID, notification);// 在通知栏内显示
            // pendingIntent ，调用progressListener来更新进度
            new Thread(new DownloadTask()).start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 处理下载结果
     */
    static class UpgradeHandler extends Handler {
        /**
         * Held weakly so that queued messages do not keep the service from being collected.
         */
        WeakReference<AppUpgradeService> serviceRef = null;

        public UpgradeHandler(AppUpgradeService service) {
            this.serviceRef = new WeakReference<AppUpgradeService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            AppUpgradeService service = this.serviceRef.get();
            // CODE_SUCCESS installs the apkFile chosen by DownloadTask; both failure codes cancel
            // the progress notification; any other code is ignored.
            switch (msg.what) {
                case CODE_SUCCESS:
                    ToastHelper.showLongToast(service.getApplicationContext(),
                            "下载完成");
                    service.installApk(service.apkFile);// 安装apk
                    break;
                case CODE_VERSION_MISMATCH:
                    ToastHelper.showLongToast(service.getApplicationContext(),
                            "下载的apk不是最新版本，请检查或联系客服");
                    service.notificationManager.cancel(NOTIFICATION_ID);
                    break;
                case CODE_ERROR:
                    ToastHelper.showLongToast(service.getApplicationContext(),
                            "下载失败，请检查网络");
                    service.notificationManager.cancel(NOTIFICATION_ID);
                    break;
            }
        }
    }

    /**
     * 检查apk文件版本信息
     */
    public boolean isApkValid(String filePath) {
        // True only if the archive can be parsed and its versionCode is at least the requested
        // one. For example, a request for 12 accepts 12 or 13 and rejects 11; any exception yields
        // false.
        boolean result = false;
        try {
            PackageInfo info = getPackageManager().getPackageArchiveInfo(
                    filePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                if (info.versionCode >= this.versionCode) {
                    result = true;
                }
            }
        } catch (Exception e) {
            Log.e("appUpgradeService", "checkApkFile error", e);
        }
        return result;
    }

    /**
     * 下载升级apk
     */
    public void downloadApk() {
        // Called on the DownloadTask thread. An exception becomes a CODE_ERROR message, so the
        // toast and the cancellation happen on the handler's thread.
        try {
            DownloadUtil
                    .downloadFile(this.downloadUrl, apkFile, false,
                            progressListener);
        } catch (Exception e) {
            Message message = this.handler.obtainMessage();
            message.what = CODE_ERROR;
            this.handler.sendMessage(message);
            Log.e(AppUpgradeService.class.getSimpleName(), "download apk error",
                    e);
        }
    }

    /**
     * 安装apk文件
     */
    public void installApk(File file) {
        Uri uri = Uri.fromFile(file);
        Intent install = new Intent(Intent.ACTION_VIEW);
        // A service is not an activity context, so the installer has to be started in a new task.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(install);
    }
}
