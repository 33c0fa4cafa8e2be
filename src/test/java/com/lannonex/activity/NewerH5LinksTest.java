/*
 * Exercises the H5 detail screen's web view under Robolectric. An intercepted .apk link must be
 * handled by showing a toast and enqueuing one DownloadManager request for that link. A back
 * message from the page must finish the activity. A failed-download broadcast that arrives after
 * the screen is destroyed must not lead to a second request.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lannonex.activity.module.home.ui.H5DetailActivity;
import com.lannonex.activity.module.home.ui.H5WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewerH5LinksTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/** An .apk link of the page downloads the app; the page's "back" closes the screen; a failure after that restarts nothing from the closed screen. */
	@Test
	public void anApkLinkDownloadsAndBackCloses() throws Exception {
		// Storage permissions and mounted storage are set so the download is not refused before it
		// is enqueued.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		ActivityController<H5DetailActivity> controller = Screens.startController(H5DetailActivity.class,
				new Intent().putExtra("url", "https://m.portal.example/app/bookshelf.html"));
		H5DetailActivity activity = controller.get();
		H5WebView web = (H5WebView) activity.findViewById(R.id.detail_webview);
		// The web view client is called directly with the link, as if the page had navigated to
		// it; true means the app took over the load.
		boolean handled = shadowOf(web.getmWebView()).getWebViewClient()
				.shouldOverrideUrlLoading(web.getmWebView(), "http://app.forum.example/download/mopnovel.apk");
		assertTrue(handled);
		assertEquals("App下载中，请稍后...", ShadowToast.getTextOfLatestToast());
		DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals("http://app.forum.example/download/mopnovel.apk",
				shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

		// The page's JSON message of type back is sent the way the page itself would send it.
		web.dispatchMessage("{\"type\":\"back\"}");
		assertTrue(activity.isFinishing());
		// The activity is fully destroyed before the failure arrives, so a retry could only come
		// from something that outlives it.
		controller.pause().stop().destroy();
		((ShadowDownloadManager.ShadowRequest) Shadow.extract(shadowOf(downloads).getRequest(0)))
				.setStatus(DownloadManager.STATUS_FAILED);
		activity.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
		shadowOf(Looper.getMainLooper()).idle();
		// The count staying at one shows that nothing was enqueued again after the failure.
		assertEquals(1, shadowOf(downloads).getRequestCount());
	}
}
