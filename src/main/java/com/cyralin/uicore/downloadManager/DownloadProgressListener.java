/*
 * One callback with a download's total bytes, bytes so far and percentage.
 */
package com.cyralin.uicore.downloadManager;

/**
 * 下载进度监听：总字节数、已下载字节数、百分比进度。
 */
public interface DownloadProgressListener {
    void onProgress(long totalBytes, long curBytes, int progress);
}
