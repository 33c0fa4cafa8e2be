/*
 * Starts the system download of an advertised app with no VAST ad attached, so its completion
 * reports no event, and shows a toast with the title.
 */
package com.lannonex.activity.module.ads.presenter;

import android.content.Context;

import com.lannonex.activity.module.douyinvideo.ad.manager.AdDownloadManager;
import com.lannonex.activity.utils.ToastUtils;

/**
 * 下载类广告：开始下载推广的应用。
 */
public class AdDownloadHelper {

    public static void download(Context context, String title, String url) {
        AdDownloadManager.getInstance().startDownload(context, title, url, null);
        ToastUtils.showToast(context, "开始下载" + title);
    }
}
