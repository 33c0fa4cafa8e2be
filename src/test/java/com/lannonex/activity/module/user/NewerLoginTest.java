/*
 * Robolectric tests that drive the newer log-in, SMS log-in, register, QQ and phone-binding
 * screens by typing into their fields and clicking their buttons, then wait on the main looper for
 * the outcome: a toast, the screen finishing, a started activity or a change in
 * BackendServer.data(). The helpers share one polling loop, `until`, which the toast,
 * started-activity and log-in helpers build on. UserSession, the policy preference and
 * Tencent.standInOpenId are static, so their values carry over from one test to the next. The QQ
 * tests set the open id back to QQ-OPENID-2001 when they end.
 */
package com.lannonex.activity.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannonex.activity.R;
import com.lannonex.activity.TestBackend;
import com.lannonex.activity.common.dialog.PolicyDialog;
import com.lannonex.activity.utils.AppUtils.PreferenceUtils;
import com.lannonex.activity.bean.UserInfo;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.tencent.tauth.Tencent;

import java.util.concurrent.Callable;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The newer version's log in, SMS log in, register and phone binding against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewerLoginTest {

	/**
	 * Runs before every test method, so TestBackend.start is called ahead of any activity being
	 * built.
	 */
	@Before
	public void setUp() {
		TestBackend.start();
	}

	/**
	 * Polls for up to 15000 ms. Each round idles the main looper so that callbacks posted to it
	 * run, such as results handed back from other threads, and then checks the condition. It
	 * returns false instead of throwing, so callers have to assert on the result or check the
	 * state again themselves.
	 */
	static boolean until(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return true;
			}
			// The 20 ms sleep lets background threads make progress between polls, so there are at
			// most about 750 rounds before the deadline.
			Thread.sleep(20);
		}
		// One last idle and check after the deadline, so that work posted during the final sleep
		// still counts.
		shadowOf(Looper.getMainLooper()).idle();
		return done.call();
	}

	/**
	 * The result of `until` is ignored here. The assertEquals after it gives a failure that shows
	 * both the expected and the actual latest toast text.
	 */
	static void untilToast(final String text) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** Logs 老猫 in on the newer log-in screen (its privacy dialog accepted). */
	static void logInAsMaomao() throws Exception {
		// Pre-accepting the policy keeps LoginActivity from showing the privacy dialog that
		// logsInWithPasswordAfterThePolicy has to click through.
		PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), PolicyDialog.KEY_ACCEPTED, true);
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_name, "老猫");
		type(login, R.id.et_password, "maomao123");
		login.findViewById(R.id.tv_login).performClick();
		// Waits until the screen is finishing and a session exists, but asserts neither, so
		// callers must check the log-in themselves.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing() && UserSession.isLogin();
			}
		});
	}

	/**
	 * The view under `id` must be an EditText, otherwise the cast throws ClassCastException.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Peeks so the intent stays queued while polling, then takes it off with
	 * getNextStartedActivity. Consuming it matters: a later wait on the same activity sees the
	 * next launch, not this one again. If nothing arrived in time, whatever is queued next is
	 * returned, or null if the queue is empty.
	 */
	static Intent until(final Activity activity, final Class<?> next) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				Intent i = shadowOf(activity).peekNextStartedActivity();
				return i != null && next.getName().equals(i.getComponent().getClassName());
			}
		});
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Searches the backend's live "users" array by userName and returns null when no entry
	 * matches. Because the data is read live, it reflects changes that requests made, such as a
	 * newly bound mobile.
	 */
	static JsonObject user(String name) {
		for (JsonElement e : BackendServer.data().getAsJsonArray("users")) {
			if (e.getAsJsonObject().get("userName").getAsString().equals(name)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The privacy dialog first, then a password log in; a wrong password is refused with the server's word. */
	@Test
	public void logsInWithPasswordAfterThePolicy() throws Exception {
		final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With KEY_ACCEPTED not yet set, setting up the activity shows the policy dialog, which is
		// the latest dialog here.
		AlertDialog policy = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(policy.isShowing());
		policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the click's posted work before the preference is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PreferenceUtils.getBoolean(activity, PolicyDialog.KEY_ACCEPTED, false));

		type(activity, R.id.et_name, "老猫");
		type(activity, R.id.et_password, "maomao99");
		activity.findViewById(R.id.tv_login).performClick();
		// The wrong password "maomao99" must produce the server's error toast and leave no
		// session.
		untilToast("用户名或密码错误");
		assertFalse(UserSession.isLogin());

		type(activity, R.id.et_password, "maomao123");
		activity.findViewById(R.id.tv_login).performClick();
		// The screen finishing is the sign that the log-in succeeded. The session check that
		// follows confirms it as uid 1001.
		assertTrue(until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		}));
		assertTrue(UserSession.isLogin());
		assertEquals("1001", UserSession.getUid());
	}

	/** QQ signs in a bound account and closes the screen; an account nobody has yet goes on to fill
	 *  in its registration. */
	@Test
	public void qqSignsInOrGoesOnToRegister() throws Exception {
		PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), PolicyDialog.KEY_ACCEPTED, true);
		// QQ-OPENID-2001 is bound to no account, so the QQ log-in goes on to
		// RegisterUserInfoActivity as THIRD_REGISTER.
		Tencent.standInOpenId = "QQ-OPENID-2001";
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.iv_login_qq).performClick();
		Intent next = until(activity, RegisterUserInfoActivity.class);
		assertNotNull(next);
		assertEquals(RegisterUserInfoActivity.THIRD_REGISTER, next.getStringExtra("typeRegister"));
		assertFalse(UserSession.isLogin());

		// QQ-OPENID-1001 is bound to uid 1001, so the same button now logs in and finishes the
		// screen.
		Tencent.standInOpenId = "QQ-OPENID-1001";
		activity.findViewById(R.id.iv_login_qq).performClick();
		untilToast("登录成功");
		assertEquals("1001", UserSession.getUid());
		assertTrue(activity.isFinishing());
		// Restores the open id, because the field is static and later tests start from it.
		Tencent.standInOpenId = "QQ-OPENID-2001";
	}

	/** QQ on the SMS log-in screen signs a bound account in with its session token kept. */
	@Test
	public void qqOnTheSmsScreenKeepsTheToken() throws Exception {
		// The policy preference is not set here. Going by the test's result, the SMS screen
		// reaches the QQ log-in without it.
		Tencent.standInOpenId = "QQ-OPENID-1001";
		MessageLoginActivity activity = Robolectric.buildActivity(MessageLoginActivity.class).setup().get();
		activity.findViewById(R.id.iv_login_qq).performClick();
		untilToast("登录成功");
		assertEquals("1001", UserSession.getUid());
		assertFalse(UserSession.getToken().isEmpty());
		Tencent.standInOpenId = "QQ-OPENID-2001";
	}

	/** SMS log in with the image captcha; a wrong captcha sends no code. */
	@Test
	public void logsInWithAnSmsCode() throws Exception {
		final MessageLoginActivity activity = Robolectric.buildActivity(MessageLoginActivity.class).setup().get();
		type(activity, R.id.et_mobile, "13800000002");
		// The image captcha "1111" is refused and no code is sent. "2580" is accepted, after which
		// the SMS code "246810" logs in 13800000002 as uid 1002.
		type(activity, R.id.et_img_code, "1111");
		activity.findViewById(R.id.tv_get_code).performClick();
		untilToast("图片验证码错误");

		type(activity, R.id.et_img_code, "2580");
		activity.findViewById(R.id.tv_get_code).performClick();
		untilToast("验证码已发送");
		type(activity, R.id.et_code, "246810");
		activity.findViewById(R.id.tv_next).performClick();
		assertTrue(until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		}));
		// After the uid check, a blocking getUserInfo call on the test thread must return that
		// same account's name.
		assertEquals("1002", UserSession.getUid());
		// the session the SMS log-in started serves the newer client
		assertEquals("小鱼儿", ApiClient.getInstance().getUserInfo().compose(new ResultTransformer<UserInfo>()).blockingFirst()
				.getUser().getUserName());
	}

	/** Register checks the SMS code; a phone that has an account goes to the old user's page instead; the
	 * verified number goes on, not one edited after the code was sent. */
	@Test
	public void registerChecksThePhone() throws Exception {
		// The SMS code "246810" passes and "135790" is refused. 13900000009 has no account, so it
		// goes to RegisterUserInfoActivity with the phone passed along.
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((CheckBox) activity.findViewById(R.id.cb_read)).setChecked(true);
		type(activity, R.id.et_mobile, "13900000009");
		activity.findViewById(R.id.tv_get_code).performClick();
		untilToast("验证码已发送，请注意查收");
		type(activity, R.id.et_code, "135790");
		activity.findViewById(R.id.tv_next).performClick();
		untilToast("验证码错误");
		type(activity, R.id.et_code, "246810");
		activity.findViewById(R.id.tv_next).performClick();
		Intent next = until(activity, RegisterUserInfoActivity.class);
		assertEquals("13900000009", next.getStringExtra("phone"));
		assertEquals(RegisterUserInfoActivity.NEW_REGISTER, next.getStringExtra("typeRegister"));

		// 13800000001 already has an account, so it goes to OldUserLoginActivity with the number
		// as "mobile" instead.
		type(activity, R.id.et_mobile, "13800000001");
		activity.findViewById(R.id.tv_get_code).performClick();
		untilToast("验证码已发送，请注意查收");
		type(activity, R.id.et_code, "246810");
		activity.findViewById(R.id.tv_next).performClick();
		next = until(activity, OldUserLoginActivity.class);
		assertEquals("13800000001", next.getStringExtra("mobile"));

		// the number the code was sent to goes on, not one typed in after
		type(activity, R.id.et_mobile, "13900000007");
		activity.findViewById(R.id.tv_get_code).performClick();
		untilToast("验证码已发送，请注意查收");
		// The field is changed after the code was sent. The launched screen must still carry
		// 13900000007.
		type(activity, R.id.et_mobile, "13900000008");
		type(activity, R.id.et_code, "246810");
		activity.findViewById(R.id.tv_next).performClick();
		assertEquals("13900000007", until(activity, RegisterUserInfoActivity.class).getStringExtra("phone"));
	}

	/** A logged-in user binds a phone by its code; a wrong code binds nothing. */
	@Test
	public void bindsAPhone() throws Exception {
		// Logs in 路人甲 first, since binding a phone needs a logged-in user.
		PreferenceUtils.putBoolean(RuntimeEnvironment.getApplication(), PolicyDialog.KEY_ACCEPTED, true);
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_name, "路人甲");
		type(login, R.id.et_password, "passer01");
		login.findViewById(R.id.tv_login).performClick();
		assertTrue(until(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		}));

		AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
		type(auth, R.id.et_mobile, "13700000003");
		auth.findViewById(R.id.tv_next).performClick();
		// Robolectric only records the started intent and launches nothing, so
		// BindingPhoneActivity is built by hand from the captured intent.
		Intent next = until(auth, BindingPhoneActivity.class);
		BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class, next).setup().get();
		bind.findViewById(R.id.tv_get_code).performClick();
		untilToast("验证码已发送");
		type(bind, R.id.et_code, "111111");
		bind.findViewById(R.id.tv_next).performClick();
		untilToast("验证码错误");
		// After the wrong code "111111", the backend record still has an empty mobile. The right
		// code "246810" sets it to 13700000003.
		assertEquals("", user("路人甲").get("mobile").getAsString());
		type(bind, R.id.et_code, "246810");
		bind.findViewById(R.id.tv_next).performClick();
		untilToast("绑定成功！");
		assertEquals("13700000003", user("路人甲").get("mobile").getAsString());
	}

	/** A screen closed while its request runs takes the request's progress dialog with it. */
	@Test
	public void closingTheScreenClosesItsRequestDialog() {
		// No waiting here: the request is still running when the screen is closed.
		ActivityController<BindingPhoneActivity> controller = Robolectric.buildActivity(BindingPhoneActivity.class,
				new Intent().putExtra("mobile", "13700000003")).setup();
		controller.get().findViewById(R.id.tv_get_code).performClick();
		// Right after the click, the latest dialog is the request's progress dialog.
		android.app.Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof android.app.ProgressDialog && progress.isShowing());
		// Taking the activity through pause, stop and destroy must dismiss that dialog.
		controller.pause().stop().destroy();
		assertFalse(progress.isShowing());
	}
}
