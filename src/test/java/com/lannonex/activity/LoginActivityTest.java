/*
 * Drives LoginActivity and the screens around it against the test backend. It covers password
 * login and the remembered form, logging in again after a lost server session, refusals from the
 * server and on the device, registration on the second tab, and two third-party sign-ins.
 * AccountSteps.login does the typing and waiting for most tests, and toast is shared with
 * FindPassWordActivityTest. Results are checked on screen and in SettingsPrefs and the Session
 * application object, both of which outlive each activity.
 */
package com.lannonex.activity;

import static com.lannonex.activity.AccountSteps.login;
import static com.lannonex.activity.AccountSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lannonex.manager.Session;
import com.lannonex.util.SettingsPrefs;
import com.tencent.tauth.Tencent;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	/** Log in; the remembered password fills the form of the next login screen. */
	@Test
	public void logsInAndRemembersThePassword() throws Exception {
		// A successful login finishes the screen with RESULT_OK and stores uid 1001 in both the
		// preferences and the session.
		LoginActivity first = login("老猫", "maomao123");
		assertTrue(first.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
		assertEquals(1001, SettingsPrefs.getUserId(first));
		assertEquals(1001, ((Session) first.getApplication()).getLoginResult().getUid());

		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The looper is idled so that tasks posted while the screen opens, such as filling the
		// form from saved values, run before the fields are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("老猫", text(next, R.id.et_login_username));
		assertEquals("maomao123", text(next, R.id.et_login_password));
	}

	/** A name shorter than the 8 key bytes DES keeps (老猫): when the server has lost the session, the saved password logs in again. */
	@Test
	public void aShortNameLogsInAgainAfterALostSession() throws Exception {
		login("老猫", "maomao123");
		// A restarted backend has no server session, and clearing the login result drops the
		// client side, so refreshUserState must log in again from the saved password.
		TestBackend.start();
		final Session session = (Session) RuntimeEnvironment.getApplication();
		session.setLoginResult(null);
		// A null ad url keeps the main screen from opening a web page.
		Screens.start(MainActivity.class, new Intent().putExtra("launch_ad_url", (String) null)).refreshUserState();
		assertTrue(until(() -> session.getLoginResult() != null));
		assertEquals("老猫", session.getLoginResult().getUserName());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessage() throws Exception {
		// The server refuses the password; its message is shown as a toast, and the user stays
		// logged out on a screen that does not finish.
		LoginActivity activity = login("老猫", "wrong-pass");
		assertFalse(activity.isFinishing());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(SettingsPrefs.isLoggedIn(activity));
	}

	@Test
	public void anEmptyPasswordIsRefusedOnTheDevice() throws Exception {
		// An empty password is caught before any request, so the toast comes from the device.
		LoginActivity activity = login("老猫", "");
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	/** Register on the register tab; the login tab then shows the new name. */
	@Test
	public void registersOnTheRegisterTab() throws Exception {
		final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Tab 1 is the register tab; idling lets the pager move to it before the check.
		activity.tabBar.selectTab(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, activity.viewPager.getCurrentItem());
		type(activity, R.id.et_register_username, "新来的猫");
		type(activity, R.id.et_register_password, "secret66");
		type(activity, R.id.et_register_email, "new@mail.example");
		type(activity, R.id.et_register_phone, "13900000009");
		// The code must be requested before registering; 246810 is the code the backend then
		// accepts.
		activity.findViewById(R.id.btn_register_getcode).performClick();
		until(toast("验证码已发送，请注意查收"));
		type(activity, R.id.et_register_code, "246810");
		activity.findViewById(R.id.btn_register).performClick();
		until(toast("注册成功"));
		// A successful registration switches back to the login tab and fills in the new name.
		assertEquals(0, activity.viewPager.getCurrentItem());
		assertEquals("新来的猫", text(activity, R.id.et_login_username));
		assertTrue(login("新来的猫", "secret66").isFinishing());
		assertEquals("新来的猫", ((Session) activity.getApplication()).getLoginResult().getUserName());
	}

	/** QQ sign-in (stand-in) of an account the server knows logs straight in. */
	@Test
	public void qqSignInOfABoundAccountLogsIn() throws Exception {
		// The open id set here is what the QQ sign-in reports; the backend has it bound to uid
		// 1001, which is checked at the end.
		Tencent.standInOpenId = "QQ-OPENID-1001";
		final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.btn_login_qq).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertEquals(1001, SettingsPrefs.getUserId(activity));
	}

	/** Weibo sign-in (stand-in) of a new account is finished in ThreeRegisterActivity. */
	@Test
	public void weiboSignInOfANewAccountRegistersInThreeRegister() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((CheckBox) login.findViewById(R.id.tb_auto_login)).setChecked(true);
		login.findViewById(R.id.btn_login_weibo).performClick();
		final ShadowActivity shadow = shadowOf(login);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return shadow.peekNextStartedActivityForResult() != null;
			}
		});
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(ThreeRegisterActivity.class.getName(), started.intent.getComponent().getClassName());
		// The login screen must start registration for a result with request code 1113;
		// receiveResult below hands the reply back through that request.
		assertEquals(1113, started.requestCode);

		final ThreeRegisterActivity three = Robolectric.buildActivity(ThreeRegisterActivity.class, started.intent).setup().get();
		type(three, R.id.et_register_username, "微博新猫");
		type(three, R.id.et_register_password, "weibo666");
		type(three, R.id.et_register_email, "weibo@mail.example");
		type(three, R.id.et_register_phone, "13900000008");
		three.findViewById(R.id.btn_register_getcode).performClick();
		until(toast("验证码已发送，请注意查收"));
		type(three, R.id.et_register_code, "246810");
		three.findViewById(R.id.btn_register).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return three.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(three).getResultCode());
		Intent result = shadowOf(three).getResultIntent();
		// The default of 2 differs from the expected 1, so a missing extra fails the check.
		assertEquals(1, result.getIntExtra("lastLoginType", 2));

		// Robolectric does not pass results between activities itself, so the registration reply
		// is handed to the login screen by hand.
		shadow.receiveResult(started.intent, Activity.RESULT_OK, result);
		assertTrue(login.isFinishing());
		assertTrue(SettingsPrefs.isLoggedIn(login));
		assertEquals("微博新猫", ((Session) RuntimeEnvironment.getApplication()).getLoginResult().getUserName());
		// the remembered login type is Weibo's, and the keyboard height kept beside it is untouched
		assertEquals(1, SettingsPrefs.getAutoLoginType(login));
		assertEquals(400, SettingsPrefs.getDeviceHeight(login));
	}

	/**
	 * Package-private and static so other tests can wait for a toast; it compares only the latest
	 * toast's text.
	 */
	static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}
}
