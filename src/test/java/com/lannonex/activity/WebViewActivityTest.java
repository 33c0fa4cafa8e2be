/*
 * Opens the in-app browser at the URL of the first entry in the backend data's ad list
 * "android_batch_index_cp". It checks that the loaded URL is that page with the app's parameters
 * joined by "&", and that the backend answers it with 200. The test then drives the WebView's
 * clients by hand: a progress of 100 hides the progress bar, and an .apk link is caught, asked
 * about in a dialog, and sent to DownloadManager after the user confirms.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import backend.BackendServer;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/** The in-app browser loads the pop-up ad's page (with the app's parameters) and offers to download an .apk link. */
	@Test
	public void loadsThePageAndOffersTheApkDownload() throws Exception {
		// The page URL is read from the backend's own data, so the test and the backend always
		// agree on it.
		String page = BackendServer.data().getAsJsonObject("ads").getAsJsonArray("android_batch_index_cp").get(0)
				.getAsJsonObject().get("url").getAsString();
		WebViewActivity web = Screens.start(WebViewActivity.class, new Intent().putExtra("url", page));
		WebView view = (WebView) web.findViewById(R.id.wv_webview);
		// The load must start with the page and then "&", so the app's parameters are added to a
		// query the URL already has.
		assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(page + "&"));
		HttpURLConnection loaded = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
		// A real request to the test backend, so the built URL must be one the backend can serve.
		assertEquals(200, loaded.getResponseCode());
		// Progress is reported by calling the chrome client directly; at 100 the progress bar is
		// hidden once the UI settles.
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
		Screens.settle(100);
		assertTrue(!web.findViewById(R.id.ll_webview_progress).isShown());

		String apk = "http://downloads.example/forum/forum-android.apk";
		// True means the client catches the .apk link itself and doesn't load it as a page.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, apk));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有文件下载，是否下载？", shadowOf(ask).getMessage());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle(100);
		DownloadManager downloads = (DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE);
		// Pressing the positive button queues exactly one request with the system DownloadManager.
		assertEquals(1, shadowOf(downloads).getRequestCount());
	}
}
