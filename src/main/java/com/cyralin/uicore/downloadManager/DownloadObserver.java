/*
 * A ContentObserver that, on every change it is told of, queries DownloadManager for a single
 * download id. It sends that download's byte counts and percentage to the handler as a Message
 * carrying a Bundle. The same handler receives those messages and delivers onChange itself. The
 * caller has to register it on the download content for onChange to run.
 */
package com.cyralin.uicore.downloadManager;

import android.app.DownloadManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 监听下载数据库的变化，查询下载任务的进度，把 curBytes / totalBytes / progress 发给 handler。
 */
public class DownloadObserver extends ContentObserver {

    private Handler handler;
    private DownloadManager downloadManager;
    private DownloadManager.Query query;

    public DownloadObserver(Handler handler, DownloadManager downloadManager, long downloadId) {
        super(handler);
        this.handler = handler;
        this.downloadManager = downloadManager;
        // The query is narrowed to the one download, so moveToFirst lands on its row.
        query = new DownloadManager.Query().setFilterById(downloadId);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            // With no row, for example after the download was removed, no message is sent.
            if (cursor != null && cursor.moveToFirst()) {
                long curBytes = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long totalBytes = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // A total of zero or below, before a size is known, gives 0; multiplying before
                // dividing keeps precision, so 512 of 2048 bytes gives 25.
                int progress = totalBytes > 0 ? (int) (curBytes * 100 / totalBytes) : 0;
                Bundle data = new Bundle();
                data.putLong("curBytes", curBytes);
                data.putLong("totalBytes", totalBytes);
                data.putInt("progress", progress);
                // obtainMessage gives a Message already aimed at this handler, with what left at
                // 0.
                Message msg = handler.obtainMessage();
                msg.setData(data);
                handler.sendMessage(msg);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
