/*
 * Queues ad app downloads with the system DownloadManager and remembers, by download id, the VAST
 * ad each one belongs to. When onDownloadComplete receives an id this instance queued, it reports
 * download_complete for that ad if there is one. It then opens the installer for the finished
 * file. Ids from other downloads are ignored.
 */
package com.lannonex.activity.module.douyinvideo.ad.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.lannonex.activity.module.douyinvideo.ad.bean.VastAd;
import com.lannonex.activity.utils.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告应用的下载：交给系统 DownloadManager，下载完成（DownLoadCompleteReceiver）后打开安装界面；
 * VAST 广告另报下载完成事件。
 */
public class AdDownloadManager {

    private static final AdDownloadManager INSTANCE = new AdDownloadManager();

    /**
     * Values may be null for downloads without a VAST ad, which is why completion tests
     * containsKey rather than the value.
     */
    private final Map<Long, VastAd> downloads = new HashMap<>();

    public static AdDownloadManager getInstance() {
        return INSTANCE;
    }

    public long startDownload(Context context, String title, String url, VastAd ad) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // With no title, the file name from the URL is used, so a URL ending in /game.apk is
        // titled game.apk.
        request.setTitle(TextUtils.isEmpty(title) ? Uri.parse(url).getLastPathSegment() : title);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
        request.setMimeType("application/vnd.android.package-archive");
        // The notification stays visible while downloading and after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        long id = manager.enqueue(request);
        downloads.put(id, ad);
        return id;
    }

    /**
     * 本管理器发起的下载完成时打开安装界面
     */
    public void onDownloadComplete(long id) {
        if (!downloads.containsKey(id)) {
            return;
        }
        // Removing the entry makes a second completion for the same id do nothing.
        VastAd ad = downloads.remove(id);
        if (ad != null) {
            AdEventManager.getInstance().trackEvent("download_complete", ad);
        }
        Context context = AppContext.getContext();
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // This is null when the download has no file, for example when it failed; then no
        // installer opens.
        Uri file = manager.getUriForDownloadedFile(id);
        if (file != null) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(file, "application/vnd.android.package-archive");
            // NEW_TASK is required when starting an activity from the application context, and the
            // read grant lets the installer open the downloaded file.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
        }
    }
}
