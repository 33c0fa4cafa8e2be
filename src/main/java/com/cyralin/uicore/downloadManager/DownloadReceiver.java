/*
 * Handles DownloadManager broadcasts for a finished download or a clicked download notification by
 * looking up that download's status and acting on it. onReceive takes the download id from the
 * extras and passes it to handleDownloadComplete, which queries the download's row. A successful
 * download's local URI goes to installApk, which opens the package installer. A failed one shows a
 * toast and sends a "DownloadFailedReceiver" broadcast, which Updater listens for so it can
 * enqueue the download again.
 */
package com.cyralin.uicore.downloadManager;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any exception, such as missing extras or a null action, is caught and printed.
		try {
			long downloadApkId = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE) ||
					intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)){
				handleDownloadComplete(context, downloadApkId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleDownloadComplete(Context context, long id) {
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(id);
		Cursor c = downloadManager.query(query);
		if (c != null) {
			int status;
			// An id with no matching row leaves the cursor empty, so nothing happens beyond
			// closing it.
			if (c.moveToFirst()) {
				status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
				switch (status) {
					// The download is still in progress, so there is nothing to do yet.
					case DownloadManager.STATUS_PAUSED:
					case DownloadManager.STATUS_PENDING:
					case DownloadManager.STATUS_RUNNING:
						break;
					case DownloadManager.STATUS_SUCCESSFUL:
						Uri path = Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
						installApk(context, path);
						break;
					case DownloadManager.STATUS_FAILED:
						Updater.showToast(context, "下载失败，开始重新下载...");
						// This action string matches the IntentFilter that Updater registers after
						// enqueuing, so Updater starts the download again.
						context.sendBroadcast(new Intent("DownloadFailedReceiver"));
						break;
				}
			}
			c.close();
		}
	}

	private void installApk(Context context, Uri path) {
		File apkFile = new File(path.getPath());
		if (apkFile.exists()) {
			Intent intent = new Intent();
			Uri apkUri;
			// Above API 23, a content URI from the FileProvider with authority
			// "<package>.fileprovider" is used, and the installer is granted read permission on
			// it; older versions pass the file URI directly.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
				apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
			} else {
				intent.setDataAndType(path, "application/vnd.android.package-archive");
			}
			// NEW_TASK is required because the activity is started from a receiver's context, not
			// from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			context.startActivity(intent);
		}
	}
}
