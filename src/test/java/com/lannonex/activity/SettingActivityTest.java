/*
 * Tests SettingActivity: the automatic picture loading switch, clearing the cache, the version
 * check, the FAQ and about pages, and logging out. Each test first starts the backend and then
 * opens the screen with open(), which idles the looper. Login, menu and waiting come from
 * AccountSteps; toast waits come from LoginActivityTest. Confirmation dialogs are answered through
 * confirm(), which clicks the last alert dialog's positive button.
 */
package com.lannonex.activity;

import static com.lannonex.activity.AccountSteps.login;
import static com.lannonex.activity.AccountSteps.menu;
import static com.lannonex.activity.AccountSteps.until;
import static com.lannonex.activity.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import backend.BackendServer;

import com.loopj.android.http.PersistentCookieStore;
import com.lannonex.util.SettingsPrefs;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private SettingActivity activity;

	@Before
	public void setUp() {
		TestBackend.start();
	}

	private void open() {
		// Opened only after a test has set up the server or the login, because the screen reads
		// that state when it is created.
		activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Only clicks the button; callers idle the looper or wait for a toast afterwards so the
	 * listener's work has run.
	 */
	private static void confirm() {
		((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
	}

	/** The picture switch is kept, the picture cache is cleared. */
	@Test
	public void switchesPicturesOffAndClearsTheCache() throws Exception {
		open();
		// Tapping the row, not the CheckBox, toggles the setting; it starts on, so one tap turns
		// it off.
		activity.findViewById(R.id.lay_set_imgmass).performClick();
		assertFalse(((CheckBox) activity.findViewById(R.id.tb_set_imageauto)).isChecked());
		// The default of true makes the assertion fail if the key was never written.
		assertFalse(SettingsPrefs.getUserPrefs(activity).getBoolean("isAutoLoadpicture", true));
		activity.findViewById(R.id.lay_set_cache).performClick();
		confirm();
		until(toast("缓存清除成功。"));
	}

	/** A newer version on the server brings the update dialog. */
	@Test
	public void checksForANewVersion() throws Exception {
		// The server's config reports version code 99, which the version check takes as a newer
		// version than the app's.
		BackendServer.data().getAsJsonObject("config").addProperty("versionCode", 99);
		open();
		activity.findViewById(R.id.lay_set_ver).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null && "发现新版本,是否更新？"
						.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			}
		});
		assertEquals("发现新版本,是否更新？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// 0 is View.VISIBLE: after a newer version is found, the mark next to the version row is
		// shown.
		assertEquals(0, activity.findViewById(R.id.tv_set_ver_tag_mark).getVisibility());
	}

	/** The FAQ and about pages. */
	@Test
	public void opensTheFaqAndAboutPages() throws Exception {
		open();
		activity.findViewById(R.id.lay_set_faq).performClick();
		Intent faq = shadowOf(activity).getNextStartedActivity();
		// Each started intent is replayed into a real AboutETCActivity to check the page it opens.
		AboutETCActivity page = Robolectric.buildActivity(AboutETCActivity.class, faq).setup().get();
		assertTrue(((TextView) page.findViewById(R.id.tv_comm_question)).getText().toString().contains("忘记密码怎么办"));

		// The about page opens from the toolbar's menu item, not from a row.
		menu(activity.toolbar, R.id.action_setting_about);
		Intent about = shadowOf(activity).getNextStartedActivity();
		page = Robolectric.buildActivity(AboutETCActivity.class, about).setup().get();
		assertTrue(((TextView) page.findViewById(R.id.about_version)).getText().toString().startsWith("版本V"));
	}

	/** Log out clears the session cookie, the password and the reply draft. */
	@Test
	public void logsOut() throws Exception {
		login("老猫", "maomao123");
		// The draft is written only after logging in, so the logout has a draft to clear.
		SettingsPrefs.setReplyDraft(login("老猫", "maomao123"), "没写完的回复");
		open();
		Button button = (Button) activity.findViewById(R.id.btn_set_logout);
		assertEquals("注销登录", button.getText().toString());
		button.performClick();
		confirm();
		// Idling after the confirmation lets the logout's work run before its effects are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("登录", button.getText().toString());
		assertFalse(SettingsPrefs.isLoggedIn(activity));
		assertTrue(new PersistentCookieStore(activity).getCookies().isEmpty());
		// The login name is kept while the password is blanked, so the login screen can fill in
		// the name next time.
		assertEquals("老猫", SettingsPrefs.getCredentials(activity)[0]);
		assertEquals("", SettingsPrefs.getCredentials(activity)[1]);
		assertEquals("", SettingsPrefs.getReplyDraft(activity));
	}
}
