/*
 * Checks WebActiveActivity, the page that shows a campaign link inside a ProgressBarWebView. One
 * test starts it directly with a TabItem extra and checks its title, the URL actually loaded and
 * the share sheet; the other reaches it from HomeActivity's float button, which becomes visible
 * only after the home screen has fetched the running campaign from the backend. Loaded URLs are
 * read from the shadow of the inner WebView that ProgressBarWebView wraps.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyralin.uicore.webView.ProgressBarWebView;
import com.lannonex.activity.common.bean.TabItem;
import com.lannonex.activity.common.dialog.PolicyDialog;
import com.lannonex.activity.common.dialog.ShareDialog;
import com.lannonex.activity.module.home.ui.HomeActivity;
import com.lannonex.activity.module.home.ui.WebActiveActivity;
import com.lannonex.activity.utils.AppUtils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewerWebActiveTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/** The campaign page of a tab item loads as an activity page under its title; its share button opens the share sheet. */
	@Test
	public void campaignPageLoadsAndShares() throws Exception {
		TabItem item = new TabItem();
		item.setToTitle("夏日活动");
		item.setToUrl("http://static.example/3g/html/summer.html");
		// The page takes its title and link from the TabItem stored under tab_item.
		WebActiveActivity activity = Screens.start(WebActiveActivity.class, new Intent().putExtra("tab_item", item));
		assertEquals("夏日活动", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		ProgressBarWebView web = (ProgressBarWebView) ((FrameLayout) activity.findViewById(R.id.fl_webview)).getChildAt(0);
		String loaded = shadowOf(web.getmWebView()).getLastLoadedUrl();
		// The loaded URL keeps the item's link as prefix, gains a query after "?" and ends with
		// &isActiveHome=1; the full URL is the failure message.
		assertTrue(loaded, loaded.startsWith("http://static.example/3g/html/summer.html?") && loaded.endsWith("&isActiveHome=1"));

		activity.findViewById(R.id.rl_options).performClick();
		Screens.settle(200);
		ShareDialog sheet = null;
		// The sheet is looked for among all attached fragments rather than by tag, keeping the
		// last ShareDialog found.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof ShareDialog) {
				sheet = (ShareDialog) f;
			}
		}
		assertNotNull(sheet);
		assertTrue(sheet.isAdded());
	}

	/** The activity the stand-in runs shows the 帖子 tab's float button; a tap opens its page. */
	@Test
	public void floatButtonOpensTheRunningActivity() throws Exception {
		// Policy acceptance and both permissions are set before HomeActivity is built, so its
		// setup is not held at the policy dialog or a permission request.
		PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), PolicyDialog.KEY_ACCEPTED, true);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		org.robolectric.android.controller.ActivityController<HomeActivity> controller = org.robolectric.Robolectric.buildActivity(
				HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
		HomeActivity home = controller.get();
		// Clicking rl_plate selects the tab that carries the float button.
		home.findViewById(R.id.rl_plate).performClick();
		final View button = home.findViewById(R.id.iv_float);
		assertTrue(Screens.waitFor(() -> button.getVisibility() == View.VISIBLE));
		button.performClick();
		// nextStarted with a class picks out the intent started for WebActiveActivity, which is
		// then launched as a real activity.
		WebActiveActivity page = Screens.start(WebActiveActivity.class, Screens.nextStarted(WebActiveActivity.class));
		assertEquals("夏日活动", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		ProgressBarWebView web = (ProgressBarWebView) ((FrameLayout) page.findViewById(R.id.fl_webview)).getChildAt(0);
		String loaded = shadowOf(web.getmWebView()).getLastLoadedUrl();
		// The campaign link from the backend already holds id=7&from=app; only the start is
		// checked, since more may be appended.
		assertTrue(loaded, loaded.startsWith("http://static.example/3g/html/summer.html?id=7&from=app"));
		// Running the controller through to destroy ends HomeActivity's lifecycle inside the test.
		controller.pause().stop().destroy();
	}
}
