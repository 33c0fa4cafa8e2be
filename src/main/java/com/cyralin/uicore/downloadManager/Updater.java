/*
 * Queues an APK download through the Android DownloadManager for one Activity and reports its
 * progress to registered listeners. Builder creates the Updater and fills in the URL, file name
 * and title, and build() starts the download at once. startDownload checks storage permissions
 * first; if they are missing it asks for them and stops, and onPermissionsGranted later repeats
 * the start and creates the progress observer. Progress flows from a ContentObserver on the
 * downloads provider through progressHandler to each listener. A broadcast with action
 * "DownloadFailedReceiver" re-runs startDownload, and both registrations are removed when the
 * Activity is destroyed.
 */
package com.cyralin.uicore.downloadManager;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyralin.uicore.ActivityDestroyedCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class Updater {

    private boolean notificationHidden = false;//下载过程中是否隐藏通知栏
    private boolean allowRoaming = false;//是否允许在漫游时下载
    private boolean pendingStart = false;
    /**
     * Both storage permissions must be held before any request is enqueued.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Returned by enqueue and handed to the DownloadObserver so it tracks this one download.
     */
    private long downloadId;//下载任务id
    private String fileName;//下载文件存储的文件名
    private String downloadUrl;//下载路径
    private String title;//通知栏标题，默认为fileName

    private String directory;//文件父路径
    private String publicDirectory;//公共文件父路径，如：Download

    private ArrayList<DownloadProgressListener> listeners;

    private DownloadManager downloadManager;
    private DownloadFailedReceiver failedReceiver = new DownloadFailedReceiver();
    /**
     * Set once the receiver is registered, so the destroy hook only unregisters a receiver that
     * exists.
     */
    private boolean receiverRegistered;
    private Activity activity;
    private DownloadObserver downloadObserver;

    /**
     * Any broadcast matching the registered action restarts the whole download, enqueuing a new
     * request and replacing downloadId.
     */
    public class DownloadFailedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            startDownload();
        }
    }

    /**
     * Created with the Handler(Callback) constructor, so it runs on the looper of the thread that
     * builds the Updater, and listeners are called there. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    private Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle data = msg.getData();
            long curBytes = data.getLong("curBytes");
            long totalBytes = data.getLong("totalBytes");
            int progress = data.getInt("progress");
            if (listeners != null && !listeners.isEmpty()) {
                for (DownloadProgressListener listener : listeners) {
                    listener.onProgress(totalBytes, curBytes, progress);
                }
            }
            return false;
        }
    });

    private Updater(final Activity activity) {
        this.activity = activity;
        // The failed-download receiver and the progress observer are registered on this screen;
        // they are released when it is destroyed.
        new ActivityDestroyedCallback(activity) {
            @Override
            protected void onDestroyed() {
                // Unregistering a receiver that was never registered throws
                // IllegalArgumentException, hence the flag check.
                if (receiverRegistered) {
                    activity.unregisterReceiver(failedReceiver);
                }
                if (downloadObserver != null) {
                    activity.getContentResolver().unregisterContentObserver(downloadObserver);
                }
            }
        };
    }

    private void startDownload() {
        if (activity == null) {
            throw new NullPointerException("context must not be null");
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            throw new NullPointerException("downloadUrl must not be null");
        }

        // Without both permissions nothing is enqueued; the grant result comes back under request
        // code 123 and must reach onPermissionsGranted to retry.
        if (!EasyPermissions.hasPermissions(activity, permissions)) {
            //请求权限
            EasyPermissions.requestPermissions(activity, "updater 需要sd卡权限", 123, permissions);
            return;
        }

        if (downloadManager == null) {
            downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(allowRoaming);
        // The title falls back to fileName before the suffix is added, so with fileName "app" and
        // no title the notification shows "app" while the file is saved as "app.apk".
        request.setTitle(TextUtils.isEmpty(title) ? fileName : title);
        request.setNotificationVisibility(notificationHidden ? DownloadManager.Request.VISIBILITY_HIDDEN :
                DownloadManager.Request.VISIBILITY_VISIBLE);
        if (!fileName.endsWith(".apk")) {
            fileName += ".apk";
        }
        // publicDirectory takes precedence over directory; directory is joined with the file name
        // into a file URI; with neither set the file goes to the public Downloads folder.
        if (!TextUtils.isEmpty(directory) || !TextUtils.isEmpty(publicDirectory)) {
            if (!TextUtils.isEmpty(publicDirectory)) {
                request.setDestinationInExternalPublicDir(publicDirectory, fileName);
            } else {
                String downloadDirectory = directory + File.separator + fileName;
                request.setDestinationUri(Uri.fromFile(new File(downloadDirectory)));
            }
        } else {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        }
        downloadId = downloadManager.enqueue(request);
        // Registered after each enqueue, with the receiverRegistered flag recording it for the
        // destroy hook.
        if (failedReceiver != null) {
            activity.registerReceiver(failedReceiver, new IntentFilter("DownloadFailedReceiver"));
            receiverRegistered = true;
        }
    }

    /**
     * Each listener is kept once. The observer is created only when downloadManager exists, that
     * is after startDownload passed the permission check, and only once per Updater.
     */
    public void addProgressListener(DownloadProgressListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (downloadObserver == null && progressHandler != null && downloadManager != null) {
            downloadObserver = new DownloadObserver(progressHandler, downloadManager, downloadId);
            activity.getContentResolver().registerContentObserver(Uri.parse("content://downloads/"), true, downloadObserver);
        }
    }

    //供使用者调用
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults, Object... receivers) {
        //转发结果给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, receivers);

    }

    /**
     * Runs startDownload again now that permissions are held, then re-adds the listeners so the
     * progress observer, skipped while downloadManager was null, gets created with the new
     * downloadId.
     */
    public void onPermissionsGranted(int requestCode, List<String> list) {
        //执行相应的权限获取成功后的逻辑操作
        startDownload();
        if (listeners != null && !listeners.isEmpty()) {
            for (DownloadProgressListener listener : listeners) {
                addProgressListener(listener);
            }
        }
    }

    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //执行相应的权限被拒绝后的逻辑操作
        showToast(activity, "updater 需要sd卡权限");
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each Builder creates its own Updater for the given Activity; setters write straight into it.
     */
    public static class Builder {
        private Updater updater;

        public Builder(Activity context) {
            if (updater == null) {
                synchronized (Updater.class) {
                    if (updater == null) {
                        updater = new Updater(context);
                    }
                }
            }
        }

        public Builder setFileName(String filename) {
            updater.fileName = filename;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            updater.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setTitle(String title) {
            updater.title = title;
            return this;
        }

        /**
         * Starts the download immediately, so listeners added to the returned Updater attach after
         * the request is enqueued.
         */
        public Updater build() {
            updater.startDownload();
            return updater;
        }

    }
}
