/*
 * Checks the personal-setting screens reached through OtherETCActivity for a logged-in user:
 * binding a phone and changing the password. Each test logs in through AccountSteps, opens
 * SettingActivity in its personal mode, clicks one row and starts the OtherETCActivity intent that
 * click produced, so the activity gets the same extras the app gives it. Results are confirmed by
 * toast text, by whether the activity finishes, and by the user data the backend stores.
 */
package com.lannonex.activity;

import static com.lannonex.activity.AccountSteps.login;
import static com.lannonex.activity.AccountSteps.until;
import static com.lannonex.activity.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import backend.BackendServer;

import com.lannonex.util.SettingsPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtherETCActivityTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		// Every test starts logged in as the same user, whose id the password test later expects
		// to be 1001.
		login("老猫", "maomao123");
	}

	/** Opens a personal setting the way 个人设置 (SettingActivity with isMySetting) does. */
	private static OtherETCActivity open(int row) {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
				new Intent().putExtra("isMySetting", true)).setup().get();
		// Idling the main looper lets the settings screen finish its posted work before a row is
		// clicked; the idle after building the opened activity does the same for it.
		shadowOf(Looper.getMainLooper()).idle();
		settings.findViewById(row).performClick();
		// The row click only records a start intent under Robolectric; the activity is then built
		// from that intent by hand.
		Intent intent = shadowOf(settings).getNextStartedActivity();
		OtherETCActivity activity = Robolectric.buildActivity(OtherETCActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void type(OtherETCActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Bind a phone with the code the server sent. */
	@Test
	public void bindsAPhone() throws Exception {
		OtherETCActivity activity = open(R.id.lay_set_bind);
		type(activity, R.id.et_binde_phone, "13911112222");
		activity.findViewById(R.id.btn_binde_getcode).performClick();
		// until waits for the toast, so the code request to the backend has completed before the
		// code is typed.
		until(toast("验证码已发送，请注意查收"));
		type(activity, R.id.et_binde_code, "246810");
		activity.findViewById(R.id.btn_ok).performClick();
		until(toast("绑定手机号成功"));
		assertTrue(activity.isFinishing());
		// The first entry of the backend's users is the logged-in user, and its mobile field now
		// holds the bound number.
		assertEquals("13911112222",
				BackendServer.data().getAsJsonArray("users").get(0).getAsJsonObject().get("mobile").getAsString());
	}

	/** Change the password; the new one logs in. */
	@Test
	public void changesThePassword() throws Exception {
		OtherETCActivity activity = open(R.id.lay_set_change_pass);
		type(activity, R.id.et_change_password, "maomao123");
		type(activity, R.id.et_change_password_new, "newmao456");
		type(activity, R.id.et_change_password_new_again, "newmao456");
		activity.findViewById(R.id.btn_ok).performClick();
		until(toast("修改密码成功!"));
		assertTrue(activity.isFinishing());
		// Logging in with the new password must succeed and yield settings whose user id is 1001.
		assertEquals(1001, SettingsPrefs.getUserId(login("老猫", "newmao456")));
	}

	@Test
	public void aWrongOldPasswordIsRefused() throws Exception {
		OtherETCActivity activity = open(R.id.lay_set_change_pass);
		type(activity, R.id.et_change_password, "not-mine");
		type(activity, R.id.et_change_password_new, "newmao456");
		type(activity, R.id.et_change_password_new_again, "newmao456");
		activity.findViewById(R.id.btn_ok).performClick();
		until(toast("原密码错误"));
		// With the old password refused, the activity stays open for another try.
		assertFalse(activity.isFinishing());
	}
}
