/*
 * Listens for system download broadcasts and, when a download finishes, shows a toast and passes
 * the finished download's id to the shared AdDownloadManager. Clicks on the download notification
 * and any other action are accepted and ignored.
 */
package com.lannonex.activity.module.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannonex.activity.module.douyinvideo.ad.manager.AdDownloadManager;
import com.lannonex.activity.utils.ToastUtils;

import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.StringUtils;

public class DownLoadCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (CollectionUtils.isEmpty(intent)) return;

        String action = intent.getAction();
        // Switching on a null string would throw, so a missing action ends handling here.
        if (StringUtils.isEmpty(action)) return;
        switch (action) {
            case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                // -1 is used when the broadcast carries no download id, and the manager receives
                // that value unchanged.
                long referId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                ToastUtils.showToast(context, "下载任务完成~");
                AdDownloadManager.getInstance().onDownloadComplete(referId);
                break;
            case DownloadManager.ACTION_NOTIFICATION_CLICKED:
                break;
            default:
                break;
        }
    }
}
