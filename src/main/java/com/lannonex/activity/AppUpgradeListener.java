/*
 * Mirrors an app-upgrade download in the notification owned by AppUpgradeService, and once the
 * download is done checks the file and reports the outcome to the service's handler. Every update
 * reuses notification id 100, so each call replaces the same entry instead of adding a new one.
 */
package com.lannonex.activity;

import android.app.Notification;
import android.os.Message;
import android.view.View;

import com.lannonex.util.DownloadUtil;

class AppUpgradeListener implements DownloadUtil.UpgradeCallback {
    private final AppUpgradeService service;
    
    AppUpgradeListener(AppUpgradeService service) {
        super();
        this.service = service;
    }
    
    @Override
    public void onProgress(int progress) {
    
        // The bar's maximum is 100, so progress is expected as a percentage; for example, 42 fills
        // the bar to 42 and shows "42%".
        service.notification.contentView.setProgressBar(
            R.id.upgrade_progressbar, 100, progress, false);
        service.notification.contentView.setTextViewText(
            R.id.upgrade_progresstext, progress + "%");
        service.notificationManager.notify(100, service.notification);
    }
    
    @Override
    public void onComplete() {
        // 下载完毕后变换通知形式
        service.notification.contentView.setViewVisibility(R.id.upgrade_progressblock,
                View.GONE);
        service.notification.defaults = Notification.DEFAULT_SOUND;
        service.notification.contentIntent = service.pendingIntent;
        service.notification.contentView.setTextViewText(R.id.upgrade_progresstext,
                "下载完成。");
        // 告知已完成
        service.notificationManager.notify(100, service.notification);
    
        // 校验文件
        if (service.apkFile.exists() && service.apkFile.isFile()) {
            // what 0 signals a valid APK and -2 an invalid one. If the file is missing or is not a
            // regular file, no message is sent at all.
            if (service.isApkValid(service.apkFile.getPath())) {
                Message msg = service.handler.obtainMessage();
                msg.what = 0;
                service.handler.sendMessage(msg);
            } else {
                Message msg = service.handler.obtainMessage();
                msg.what = -2;
                service.handler.sendMessage(msg);
            }
    
        }
    
        // The notification is cancelled in every case, straight after it was updated with the
        // completion text.
        service.notificationManager.cancel(100);
    
    }
}
