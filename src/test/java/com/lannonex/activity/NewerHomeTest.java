/*
 * Drives the newer home activity end to end under Robolectric against a local test backend. Before
 * each test the policy is marked accepted, permissions are granted, two subscribed plates are
 * saved and a fresh home screen is built; tearDown destroys it again. The tests cover switching
 * tabs, keeping the loaded post channel across tab changes, and the login and phone-binding checks
 * before posting. They also cover ignoring an offered update version, logging out from settings,
 * auto-play of the first short video on Wi-Fi and the double back press to leave.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.common.dialog.PolicyDialog;
import com.lannonex.activity.module.account.view.fragment.MyAccountFragment;
import com.lannonex.activity.module.dynamic.view.fragment.DynamicFragment;
import com.lannonex.activity.module.home.ui.HomeActivity;
import com.lannonex.activity.module.home.ui.HomeFragment;
import com.lannonex.activity.module.sendPost.ui.SendPostFragmentDialog;
import com.lannonex.activity.module.service.AppUploadService;
import com.lannonex.activity.module.user.AuthenticationActivity;
import com.lannonex.activity.module.user.BindingPhoneActivity;
import com.lannonex.activity.module.user.LoginActivity;
import com.lannonex.activity.module.user.SettingActivity;
import com.lannonex.activity.module.douyinvideo.view.fragment.DouyinVideoFragment;
import com.lannonex.activity.module.douyinvideo.view.widget.DouYinVideoPlayView;
import com.lannonex.activity.module.douyinvideo.view.widget.VerticalViewPager;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.utils.AppUtils.PreferenceUtils;
import com.lannonex.activity.utils.AppUtils.UserSession;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The newer home screen (module/home/ui/HomeActivity) as the newer splash leaves the program: plates saved. */
@RunWith(RobolectricTestRunner.class)
public class NewerHomeTest {

	/**
	 * Kept in a field so tearDown destroys whichever home instance the test ends with, including
	 * one a test rebuilt.
	 */
	private org.robolectric.android.controller.ActivityController<HomeActivity> controller;
	private HomeActivity home;

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		// The policy is stored as accepted beforehand, so the home screen does not start at that
		// step.
		PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), PolicyDialog.KEY_ACCEPTED, true);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		List<Plate> plates = new ArrayList<>();
		plates.add(plate(111111, "热榜"));
		plates.add(plate(999999, "推荐"));
		// The plates are saved before the activity is built, so the home screen has its plate list
		// from the start.
		AppUtils.PlateApi.saveLocalPlates(plates);
		// setup takes the activity through create, start and resume, so its views and tab
		// fragments exist when the tests begin.
		controller = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
		home = controller.get();
		Screens.settle(200);
	}

	/** The screen and its tabs leave the EventBus, as when Android destroys them, so later tests get their events. */
	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	private static Plate plate(int id, String name) {
		Plate p = new Plate();
		p.setPlateId(id);
		// The newer plate id is the same number as text, so 111111 becomes "111111".
		p.setNewPlateId("" + id);
		p.setPlateName(name);
		p.setIsSubscible(1);
		return p;
	}

	/** The one fragment of the container that shows. */
	private Fragment shown() {
		// Idling the main looper first applies pending fragment transactions, so the check sees
		// the current tab.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment visible = null;
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f.getId() == R.id.fragment_container && !f.isHidden()) {
				// Asserting that visible is still null fails the test if two fragments in the
				// container are shown at once.
				assertEquals(null, visible);
				visible = f;
			}
		}
		// Null means no fragment in the container is showing.
		return visible;
	}

	/** Logs in on the login screen the home screen opened; the home screen hears of it and loads the user. */
	private void logIn(Intent intent, String name, String password) throws Exception {
		// The login screen is built from the intent it is handed; when the home screen sent that
		// intent, it carries whatever the home screen asked for.
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.et_name)).setText(name);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.tv_login).performClick();
		// Waits until both hold: the login screen has closed and the session reports a logged-in
		// user.
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing() && UserSession.isLogin();
			}
		}));
		Screens.settle(300);
	}

	/** Each tab shows its own fragment. */
	@Test
	public void tabsSwitchToTheirFragments() throws Exception {
		// The short video fragment is the one shown at start, and the last click expects it back.
		assertTrue(shown() instanceof DouyinVideoFragment);
		home.findViewById(R.id.rl_plate).performClick();
		assertTrue(shown() instanceof HomeFragment);
		home.findViewById(R.id.rl_dynamic).performClick();
		assertTrue(shown() instanceof DynamicFragment);
		home.findViewById(R.id.rl_account).performClick();
		assertTrue(shown() instanceof MyAccountFragment);
		home.findViewById(R.id.rl_home).performClick();
		assertTrue(shown() instanceof DouyinVideoFragment);
	}

	/** The shown channel's post list, once it holds posts. */
	private static BaseQuickAdapter loadedPosts(android.view.ViewGroup pages) {
		// Each page of the pager is checked in order, and the first whose list adapter holds more
		// than one item is returned.
		for (int i = 0; i < pages.getChildCount(); i++) {
			android.support.v7.widget.RecyclerView list = pages.getChildAt(i).findViewById(R.id.rlv_post);
			// More than one item is required, so a list holding just one entry does not yet count
			// as loaded.
			if (list.getAdapter() != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() > 1) {
				return (BaseQuickAdapter) list.getAdapter();
			}
		}
		return null;
	}

	/** The posts tab loads its channel when first shown and keeps it when the user comes back to the tab. */
	@Test
	public void postsChannelIsKeptWhenTheTabShowsAgain() throws Exception {
		home.findViewById(R.id.rl_plate).performClick();
		final android.view.ViewGroup pages = shown().getView().findViewById(R.id.vp_viewpager);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return loadedPosts(pages) != null;
			}
		}));
		BaseQuickAdapter posts = loadedPosts(pages);
		int shownPosts = posts.getData().size();
		// A newer recommended post is added to the backend data after the first load; if returning
		// to the tab fetched the channel again, the list would grow.
		com.google.gson.JsonObject later = new com.google.gson.JsonObject();
		later.addProperty("subId", 9901);
		later.addProperty("channel", 1);
		later.addProperty("board", 12);
		later.addProperty("uid", 1003);
		later.addProperty("title", "后来推荐的帖子");
		later.addProperty("recommend", true);
		later.addProperty("postTime", System.currentTimeMillis());
		backend.BackendServer.data().getAsJsonArray("posts").add(later);
		home.findViewById(R.id.rl_dynamic).performClick();
		Screens.settle(300);
		home.findViewById(R.id.rl_plate).performClick();
		Screens.settle(1000);
		// An unchanged size shows the loaded channel was kept and not fetched again.
		assertEquals(shownPosts, posts.getData().size());
	}

	/** The post button asks for login, then for a bound phone, then offers what to post. */
	@Test
	public void postButtonAsksForLoginThenABoundPhone() throws Exception {
		// While logged out, the post button opens the login screen instead of the post options.
		home.findViewById(R.id.rl_send_post).performClick();
		Intent login = Screens.nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

		// Here the first account leads to the account check on the next tap, which the test
		// expects of a user without a bound phone.
		logIn(login, "路人甲", "passer01");
		home.findViewById(R.id.rl_send_post).performClick();
		// the account check takes the phone, sends its code and hands the number to the binding screen
		Intent check = Screens.nextStarted();
		assertEquals(AuthenticationActivity.class.getName(), check.getComponent().getClassName());
		AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, check).setup().get();
		((EditText) auth.findViewById(R.id.et_mobile)).setText("13700000003");
		auth.findViewById(R.id.tv_next).performClick();
		BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class, Screens.nextStarted(BindingPhoneActivity.class)).setup().get();
		// The binding screen shows the number the account check handed over, 13700000003.
		assertEquals("验证码已发送到您的手机13700000003", ((TextView) bind.findViewById(R.id.tv_code_send)).getText().toString());
		bind.findViewById(R.id.tv_get_code).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "验证码已发送".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		// The post dialog must not appear while the phone is still unbound.
		assertFalse(home.getSupportFragmentManager().getFragments().toString().contains("SendPostFragmentDialog"));

		// A second account gets the post dialog on the next tap.
		logIn(new Intent(), "老猫", "maomao123");
		home.findViewById(R.id.rl_send_post).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		boolean dialog = false;
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			// The OR keeps the flag set once any fragment is a SendPostFragmentDialog.
			dialog |= f instanceof SendPostFragmentDialog;
		}
		assertTrue(dialog);
	}

	/** 忽略此版本 on the start's update dialog is kept; the next start's check offers that version no more. */
	@Test
	public void ignoredVersionIsNotOfferedAgain() throws Exception {
		// Serving version code 2 from the config makes the start-up check offer an update.
		backend.BackendServer.data().getAsJsonObject("config").addProperty("versionCode", 2);
		// Resetting the shadow first means the wait below only sees a dialog created after this
		// point.
		ShadowAlertDialog.reset();
		// Starting the upload service runs the version check.
		Robolectric.buildService(AppUploadService.class, new Intent()).create().startCommand(0, 1);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		}));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本,是否更新？", shadowOf(offer).getTitle().toString());
		// The negative button is the ignore-this-version choice under test.
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowAlertDialog.reset();
		// A second service start repeats the check against the same served version.
		Robolectric.buildService(AppUploadService.class, new Intent()).create().startCommand(0, 1);
		Screens.settle(1000);
		// Still no dialog after the reset means the ignored version was not offered.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** 退出登录 in 设置, opened from 我的, leaves 我的 logged out on the home screen. */
	@Test
	public void logoutShowsMeLoggedOut() throws Exception {
		logIn(new Intent(), "老猫", "maomao123");
		home.findViewById(R.id.rl_account).performClick();
		final View me = shown().getView();
		// The name field is kept, so after logout the same view can be checked for its logged-out
		// text.
		final TextView name = (TextView) me.findViewById(R.id.tv_user_account_name);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "老猫".equals(name.getText().toString());
			}
		}));
		// fl_right on the account page opens the settings screen.
		me.findViewById(R.id.fl_right).performClick();
		final SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, Screens.nextStarted(SettingActivity.class)).setup().get();
		// In settings, tv_login is the logout action.
		setting.findViewById(R.id.tv_login).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return setting.isFinishing();
			}
		}));
		Screens.settle(300);
		// After logout the name shows its logged-out text and the count field below resets to 0.
		assertEquals("点击可登录", name.getText().toString());
		assertEquals("0", ((TextView) me.findViewById(R.id.tv_post_account_maobi_num)).getText().toString());
	}

	/** Started on Wi-Fi with a user logged in, the home's first short video starts on its own. */
	@Test
	public void firstShortVideoPlaysWhenLoggedIn() throws Exception {
		// The home built in setUp is destroyed first, so this test can switch to Wi-Fi and log in
		// before a new one starts.
		controller.pause().stop().destroy();
		Screens.onWifi();
		AccountSteps.login("老猫", "maomao123");
		controller = Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
		home = controller.get();
		final VerticalViewPager pager = shown().getView().findViewById(R.id.viewPager);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The decor view is laid out on each poll so the pager creates and sizes its
				// pages.
				Screens.layout(home.getWindow().getDecorView());
				View first = ShortVideoTest.page(pager, 0);
				// Passes once the first page exists and its player reports playing.
				return first != null && ((DouYinVideoPlayView) first.findViewById(R.id.videoPlayView)).isPlaying();
			}
		}));
	}

	/** A first back says to press again; a second within 1500 ms leaves. */
	@Test
	public void backTwiceLeaves() throws Exception {
		// The first press only shows the press-again toast and leaves the activity running.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// 1000 ms pass, still inside the 1500 ms window, so the second press leaves.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}
}
