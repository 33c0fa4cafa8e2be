/*
 * Opens AppDetailActivity with the same extras the app lists pass and waits until its content
 * container becomes visible. It checks the fields, screenshots and icon filled from TestBackend's
 * answer. It then follows the download button into WebViewActivity, reads the redirect the backend
 * answers, hands it to the page's WebViewClient and confirms the dialog to enqueue a download. A
 * second app whose package is registered as installed must show a button that is not clickable.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/** Opens an app's detail as the app lists do, and waits for it to load. */
	private static AppDetailActivity open(String appId) throws Exception {
		final AppDetailActivity activity = Screens.start(AppDetailActivity.class, new Intent().putExtra("app_id", appId)
				.putExtra("appStat", "1_-1_21_appList.0.1_" + appId).putExtra("is_search", true));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Becoming visible is the sign the detail has loaded, so the test waits for it.
				return activity.findViewById(R.id.ll_appdetail_appall).getVisibility() == View.VISIBLE;
			}
		}));
		return activity;
	}

	private static String text(AppDetailActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The detail shows the app and its screenshots; the download button opens the download; an installed app says so. */
	@Test
	public void showsTheAppAndDownloadsIt() throws Exception {
		final AppDetailActivity activity = open("401");
		assertEquals("社区笔记", text(activity, R.id.tv_appdetail_appname));
		assertEquals("大小：3.20M", text(activity, R.id.tv_appdetail_appsize));
		assertEquals("版本：2.1.0", text(activity, R.id.tv_appdetail_appversion));
		assertEquals("分类：效率办公", text(activity, R.id.tv_appdetail_apptype));
		assertEquals(4.5f, ((RatingBar) activity.findViewById(R.id.rb_appdetail_apprate)).getRating(), 0.01);
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_appdetail_screenpic)).getAdapter().getCount());
		// Waits until the icon's drawable comes from neither img_top nor img_fail, which means the
		// downloaded image has been set.
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				int res = shadowOf(((ImageView) activity.findViewById(R.id.iv_appdetail_appicon)).getDrawable()).getCreatedFromResId();
				return res != R.drawable.img_top && res != R.drawable.img_fail;
			}
		}));

		View download = activity.findViewById(R.id.bt_appdetail_freedownload);
		assertEquals(R.drawable.selector_btn_storefreedownload, shadowOf(download.getBackground()).getCreatedFromResId());
		download.performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").startsWith("http://app.store.example/api/client/app/download.htm?id=401&is_search=1&"));
		assertTrue(web.getBooleanExtra("justDownload", false));
		// the page answers with the app's .apk link, which the browser offers to download
		WebViewActivity page = Screens.start(WebViewActivity.class, web);
		WebView view = (WebView) page.findViewById(R.id.wv_webview);
		// The URL the web view loaded is fetched over a real connection with redirects off, so the
		// Location header can be read.
		HttpURLConnection answer = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
		answer.setInstanceFollowRedirects(false);
		// The redirect target is handed to the page's WebViewClient, as the web view would do
		// while following it.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, answer.getHeaderField("Location"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.settle(100);
		// Confirming adds exactly one request to the download manager, and the page then finishes.
		assertEquals(1, shadowOf((DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
		assertTrue(page.isFinishing());

		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.match";
		// The package info gets versionCode 15 and an ApplicationInfo, and with these detail 402
		// treats the app as installed.
		installed.versionCode = 15;
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = installed.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		View button = open("402").findViewById(R.id.bt_appdetail_freedownload);
		assertEquals(R.drawable.btn_installed, shadowOf(button.getBackground()).getCreatedFromResId());
		// An installed app's button has no click listener, so tapping it does nothing.
		assertFalse(button.hasOnClickListeners());
	}
}
