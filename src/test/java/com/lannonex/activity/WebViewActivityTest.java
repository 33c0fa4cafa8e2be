package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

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

	/** Job 8: the in-app browser loads the stand-in's page (with the app's parameters) and offers to download an .apk link. */
	@Test
	public void loadsThePageAndOffersTheApkDownload() throws Exception {
		String page = "http://m.forum.example/client/mobile/android/apps.html";
		WebViewActivity web = Screens.start(WebViewActivity.class, new Intent().putExtra("url", page));
		WebView view = (WebView) web.findViewById(R.id.wv_webview);
		assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(page + "&"));
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
		Screens.settle(100);
		assertTrue(!web.findViewById(R.id.ll_webview_progress).isShown());

		String apk = "http://downloads.example/forum/forum-android.apk";
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, apk));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有文件下载，是否下载？", shadowOf(ask).getMessage());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle(100);
		DownloadManager downloads = (DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
	}
}
