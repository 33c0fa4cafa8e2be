/*
 * Tests the upgrade download service. One test starts from a config that names a newer version and
 * goes through the home screen's dialog, the service start, the download, the finished progress
 * notification and the install intent. The other starts the service directly, promising a newer
 * version than the served APK has, and checks that no installer is opened. run() is the path both
 * share: it creates and starts the service, then waits for the toast the service shows once the
 * download has ended either way.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppUpgradeServiceTest {

	/**
	 * The backend's live config object. Changes made to it are what the app reads at launch.
	 */
	private JsonObject config;

	@Before
	public void setUp() {
		TestBackend.start();
		config = BackendServer.data().getAsJsonObject("config");
		// a phone with its storage mounted (the test's own folder)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Runs the service for this start intent until it says how the download went. */
	private static AppUpgradeService run(Intent intent) throws Exception {
		// Creates and starts the service with start id 1, and keeps the instance so its
		// notification can be read afterwards.
		AppUpgradeService service = Robolectric.buildService(AppUpgradeService.class, intent).create().startCommand(0, 1).get();
		// The download finishes off the main thread, so the test waits on its toast, the first
		// visible result.
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		}));
		return service;
	}

	/** Config.json names a newer version: the update dialog shows; "更新" downloads the APK, checks it, installs it. */
	@Test
	public void newerVersionIsOfferedDownloadedCheckedAndInstalled() throws Exception {
		// A version code of 2 is above the app's own, and that is what makes the launch offer an
		// update.
		config.addProperty("versionCode", 2);
		config.addProperty("versionName", "1.1");
		Screens.launchToMain();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本,是否更新？", shadowOf(dialog).getTitle().toString());
		// The dialog shows the config's message field unchanged.
		assertEquals(config.get("message").getAsString(), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs queued main-thread work so the click's service start is recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AppUpgradeService.class.getName(), start.getComponent().getClassName());

		AppUpgradeService service = run(start);
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
		// the progress notification's view, as the listener left it
		View shown = service.notification.contentView.apply(service, new FrameLayout(service));
		assertEquals(100, ((ProgressBar) shown.findViewById(R.id.upgrade_progressbar)).getProgress());
		assertEquals("下载完成。", ((TextView) shown.findViewById(R.id.upgrade_progresstext)).getText().toString());
		// Other activities can be started along the way, so they are skipped until the first
		// ACTION_VIEW intent. If none is found, install ends null and the next assertion throws.
		Intent install = Screens.nextStarted();
		while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
			install = Screens.nextStarted();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file name carries the promised version name, 1.1.
		assertTrue(install.getData().getPath().endsWith("/download/mop-android-1.1.apk"));
	}

	/** The stand-in still serves version 1 while the update promised 2: the service refuses to install it. */
	@Test
	public void olderApkThanPromisedIsNotInstalled() throws Exception {
		// Starts the service with the extras the update dialog would pass. The URL is the config's
		// APK, which reports version 1, below the promised 2.
		run(new Intent(RuntimeEnvironment.getApplication(), AppUpgradeService.class)
				.putExtra("versionCode", 2).putExtra("versionName", "1.1")
				.putExtra("downloadUrl", config.get("url").getAsString()));
		assertEquals("下载的apk不是最新版本，请检查或联系客服", ShadowToast.getTextOfLatestToast());
		// No activity was started, so no installer was opened.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
