/*
 * Drives WelcomeActivity through its main paths with the test backend running: first run with its
 * own ad and the saved plate list, a tap on the ad, permission handling, a deep-link wake-up and a
 * failed plate load. Outcomes are read from the activities the splash starts, from the backend's
 * recorded JSON and from the plates saved locally and read back through PlateApi. Every test but
 * the permission one grants the needed permissions before starting the splash.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import backend.BackendServer;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cyralin.uicore.webView.ProgressBarWebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.dialog.ShareDialog;
import com.lannonex.activity.module.WelcomeActivity;
import com.lannonex.activity.module.ads.ui.AdsH5Activity;
import com.lannonex.activity.utils.AppUtils.PlateApi;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The newer splash (module/WelcomeActivity), started by its intent, and the ad page its ad opens. */
@RunWith(RobolectricTestRunner.class)
public class NewerSplashTest {

	/**
	 * HomeActivity's class name, compared against the components of started intents.
	 */
	private static final String HOME = "com.lannonex.activity.module.home.ui.HomeActivity";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestBackend.start();
	}

	private void grantPermissions() {
		// Granted before the splash starts; left ungranted, the splash requests them instead of
		// going on, as the permission test checks.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Waits until the own splash ad shows its skip label with the seconds left. */
	private boolean adShown(final WelcomeActivity splash) throws Exception {
		return Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				TextView label = (TextView) splash.findViewById(R.id.tv_ad_time);
				// The label counts as shown only when it is visible and its text starts with the
				// skip prefix that precedes the seconds left.
				return label.getVisibility() == View.VISIBLE && label.getText().toString().startsWith("跳过广告");
			}
		});
	}

	private static boolean reported(String event) {
		// A backend with no adReports yet reads as an empty list, so this returns false rather
		// than throwing while reports are still pending.
		JsonArray reports = BackendServer.data().has("adReports") ? BackendServer.data().getAsJsonArray("adReports") : new JsonArray();
		for (JsonElement e : reports) {
			// Each report is a JSON object whose event field names what happened, such as show or
			// click.
			if (e.getAsJsonObject().get("event").getAsString().equals(event)) {
				return true;
			}
		}
		return false;
	}

	/** First run: plates recommended by the stand-in, merged behind the fixed ones and saved; the own ad with its countdown; it ends at home. */
	@Test
	public void firstRunSavesMergedPlatesShowsTheOwnAdAndEndsAtHome() throws Exception {
		grantPermissions();
		WelcomeActivity splash = Screens.start(WelcomeActivity.class, new Intent());
		assertTrue(adShown(splash));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return reported("show");
			}
		}));

		// Ending at home means the next started intent names HomeActivity and the splash itself is
		// finishing.
		Intent home = Screens.nextStarted();
		assertNotNull(home);
		assertEquals(HOME, home.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// blockingFirst reads the saved list synchronously; the first two entries are the fixed
		// plates and the recommended ones follow from index 2.
		List<Plate> plates = PlateApi.loadLocalPlates().blockingFirst();
		assertEquals("热榜", plates.get(0).getPlateName());
		assertEquals("推荐", plates.get(1).getPlateName());
		// first run: the recommended (top) plates are subscribed, the others follow unsubscribed
		assertEquals("五花八门", plates.get(2).getPlateName());
		assertEquals(1, (int) plates.get(2).getIsSubscible());
		// The last plate being unsubscribed shows that plates not recommended were kept in the
		// list, not dropped.
		assertEquals(0, (int) plates.get(plates.size() - 1).getIsSubscible());
	}

	/** A tap on the ad reports the click and opens the ad page over the home screen; the page loads the ad's link; its share sheet's QQ好友 shares it. */
	@Test
	public void tapOnTheAdOpensTheAdPageOverHome() throws Exception {
		grantPermissions();
		final WelcomeActivity splash = Screens.start(WelcomeActivity.class, new Intent());
		assertTrue(adShown(splash));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waiting until plates are saved lets first-run setup finish before the tap, so
				// the tap does not race it.
				return !PlateApi.loadLocalPlates().blockingFirst().isEmpty();
			}
		}));
		Screens.settle(200);
		View ad = splash.findViewById(R.id.fl_ad);
		long now = SystemClock.uptimeMillis();
		// A down and an up a pixel or two apart and 80 ms apart in event time form a tap on the ad
		// view.
		ad.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40, 60, 0));
		ad.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, 42, 61, 0));

		// both at once: the ad page over the home screen
		Intent page = Screens.nextStarted();
		Intent home = Screens.nextStarted();
		// The two intents can arrive in either order, so they are swapped when the first one is
		// home.
		if (page.getComponent().getClassName().equals(HOME)) {
			Intent first = page;
			page = home;
			home = first;
		}
		assertEquals(HOME, home.getComponent().getClassName());
		assertEquals(AdsH5Activity.class.getName(), page.getComponent().getClassName());
		// The ad's post travels as a Parcelable under post_info; its title and html URL are what
		// the ad page must show and load.
		Post post = page.getParcelableExtra("post_info");
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return reported("click");
			}
		}));

		AdsH5Activity adPage = Screens.start(AdsH5Activity.class, page);
		assertEquals(post.getTitle(), ((TextView) adPage.findViewById(R.id.tv_title)).getText().toString());
		android.webkit.WebView web = ((ProgressBarWebView) ((ViewGroup) adPage.findViewById(R.id.fl_webview)).getChildAt(0)).getmWebView();
		// The ad page loads the post's html URL with &isAdsHome=1 appended.
		assertEquals(post.getHtmlUrl() + "&isAdsHome=1", shadowOf(web).getLastLoadedUrl());

		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		// A package with this name is registered with the shadow PackageManager first, so the
		// share sheet finds that target installed.
		shadowOf(app.getPackageManager()).installPackage(qq);
		adPage.findViewById(R.id.rl_options).performClick();
		Screens.settle(100);
		ShareDialog sheet = (ShareDialog) adPage.getSupportFragmentManager().findFragmentByTag("ShareDialog");
		((RecyclerView) sheet.getView().findViewById(R.id.rlv_share)).findViewHolderForAdapterPosition(2).itemView.performClick();
		Screens.settle(100);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	/** It asks for its permissions; still missing on a later resume, it offers the settings. */
	@Test
	public void asksForPermissionsAndOffersSettingsWhenStillMissing() throws Exception {
		org.robolectric.android.controller.ActivityController<WelcomeActivity> controller =
				org.robolectric.Robolectric.buildActivity(WelcomeActivity.class, new Intent(app, WelcomeActivity.class)).setup();
		Screens.settle(200);
		// READ_PHONE_STATE must be first in the request made during setup.
		assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions[0]);
		// Pausing and resuming with the permission still denied makes the splash check again and
		// show the settings dialog.
		controller.pause().resume();
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("示例应用需要开启相关权限~", dialog.getContentView().getText().toString());
	}

	/** An OpenInstall wake-up with data goes through WakeUpHandler: home opens with the post it names. */
	@Test
	public void wakeUpDataReachHomeThroughTheHandler() throws Exception {
		grantPermissions();
		String data = "{\"type\":\"post\",\"data\":{\"id\":\"2001\",\"title\":\"办公室里最奇葩的同事\"}}";
		Screens.start(WelcomeActivity.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse("mopforum://wakeup?channel=share&data=" + Uri.encode(data))));
		Intent home = Screens.nextStarted();
		assertEquals(HOME, home.getComponent().getClassName());
		// The post named in the JSON's data object reaches home as a Parcelable under wakeup_post,
		// its id kept as the string "2001".
		Post post = home.getParcelableExtra("wakeup_post");
		assertEquals("2001", post.getId());
	}

	/** First run with the plates failing to load: the splash says so and goes no further; its button closes it. */
	@Test
	public void firstRunWithoutPlatesShowsTheErrorAndStops() throws Exception {
		grantPermissions();
		// Setting boards to "down" in the backend's data makes the plates request fail.
		BackendServer.data().addProperty("boards", "down");
		final WelcomeActivity splash = Screens.start(WelcomeActivity.class, new Intent());
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing();
			}
		}));
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		assertEquals("数据加载失败,请稍后重试", dialog.getContentView().getText().toString());
		// A fixed wait followed by no started activity shows the splash goes nowhere after the
		// error.
		Screens.settle(300);
		assertEquals(null, shadowOf(app).getNextStartedActivity());
		// The dialog's positive button is the only way on, and it finishes the splash.
		dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
		assertTrue(splash.isFinishing());
	}
}
