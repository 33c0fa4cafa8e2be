/*
 * Checks under Robolectric that a completed-download broadcast for an APK starts an install
 * intent. The test creates an empty APK in the external Download directory, enqueues a
 * DownloadManager request aimed at it and marks that request successful. It then broadcasts the
 * completion with the request's id and inspects the next activity the application starts.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {

	/** A finished APK download opens the installer through the app's file provider. */
	@Test
	public void finishedDownloadOpensTheInstaller() throws Exception {
		Screens.freshFileProvider();
		// Mounted external storage is needed for getExternalStorageDirectory to give a usable
		// path.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		// where the download lands on a phone: <storage>/Download
		File apk = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/社区笔记.apk");
		// The parent directory is created first; otherwise opening the output stream fails.
		apk.getParentFile().mkdirs();
		// The file is left empty; the assertions check only the intent.
		new FileOutputStream(apk).close();
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://app.store.example/api/client/app/download.htm?id=401"));
		request.setDestinationUri(Uri.fromFile(apk));
		long id = downloads.enqueue(request);
		((ShadowDownloadManager.ShadowRequest) org.robolectric.shadow.api.Shadow.extract(request)).setStatus(DownloadManager.STATUS_SUCCESSFUL);

		// The broadcast carries the id that enqueue returned, so the lookup finds exactly this
		// request.
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		// Gives the receiver time to run before the started activity is read.
		Screens.settle(100);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install data must be a content URI from the app's file provider, not a file URI, and
		// must come with the read grant checked below.
		assertEquals("content", install.getData().getScheme());
		assertEquals("com.lannonex.activity.fileprovider", install.getData().getAuthority());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}
}
