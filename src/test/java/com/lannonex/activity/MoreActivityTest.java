/*
 * Tests the older 更多 settings screen against the test backend. One test logs in through the login
 * screen that the 更多 screen opens, passes its result back, and then logs out. The other test
 * covers registration, guide reset, the picture switch, clearing the cache and the about page.
 * Activities are driven by hand through an ActivityController. Pausing and resuming mimic the
 * screen being covered and shown again. Dialog confirmations idle the main looper so the work they
 * post has run before anything is checked.
 */
package com.lannonex.activity;

import static com.lannonex.activity.AccountSteps.until;
import static com.lannonex.activity.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lannonex.manager.Session;
import com.lannonex.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The older settings screen 更多. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/**
	 * Clicks the dialog's positive button, then idles the main looper so any work the click posted
	 * finishes before the caller's assertions.
	 */
	private static void confirm() {
		((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(MoreActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void logsInThroughTheLoginScreenAndLogsOut() throws Exception {
		ActivityController<MoreActivity> controller = Robolectric.buildActivity(MoreActivity.class).setup();
		MoreActivity activity = controller.get();
		assertEquals("登录", text(activity, R.id.tv_more_logoff));
		// While logged out, the log row opens LoginActivity for a result instead of logging out.
		activity.findViewById(R.id.rl_more_log).performClick();
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

		// logged in on the login screen it opened: back on 更多, the row logs out
		controller.pause();
		LoginActivity loggedIn = AccountSteps.login(login.intent, "老猫", "maomao123");
		assertTrue(loggedIn.isFinishing());
		// The login screen's result code and intent are fed back into the 更多 screen as if the user
		// had returned from it.
		shadowOf(activity).receiveResult(login.intent, shadowOf(loggedIn).getResultCode(), shadowOf(loggedIn).getResultIntent());
		controller.resume();
		Session session = (Session) RuntimeEnvironment.getApplication();
		assertEquals("1001", session.getResponeInfo().userId);
		assertEquals("注销", text(activity, R.id.tv_more_logoff));
		SpUtils.setAutoLogin(activity, true);
		activity.findViewById(R.id.rl_more_log).performClick();
		confirm();
		assertEquals("登录", text(activity, R.id.tv_more_logoff));
		assertNull(session.getResponeInfo());
		assertFalse(SpUtils.isAutoLogin(activity));
	}

	@Test
	public void registersResetsGuidesSwitchesPicturesClearsTheCacheAndOpensAbout() throws Exception {
		ActivityController<MoreActivity> controller = Robolectric.buildActivity(MoreActivity.class).setup();
		MoreActivity activity = controller.get();
		activity.findViewById(R.id.rl_more_regist).performClick();
		Intent register = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), register.getComponent().getClassName());
		assertTrue(register.getStringExtra("url").startsWith("http://3g.portal.example/client/userRegist.do?"));

		// The guide flag is set to false first, so the reset is seen turning it back to true.
		SpUtils.setGuide(activity, R.drawable.guide_home, false);
		activity.findViewById(R.id.rl_more_resetguide).performClick();
		assertEquals("重置引导成功,重启软件生效", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(SpUtils.getGuide(activity, R.drawable.guide_home));

		((CompoundButton) activity.findViewById(R.id.sb_more_autoloadimage)).setChecked(true);
		controller.pause();
		// The stored setting is read between pause and resume. After the switch was checked, it is
		// expected to hold isAutoLoadpicture as false.
		assertFalse(SpUtils.getUserSetting(activity).isAutoLoadpicture);
		controller.resume();

		activity.findViewById(R.id.rl_more_deletecache).performClick();
		confirm();
		until(toast("缓存清除成功。"));

		ExpandableListView about = (ExpandableListView) activity.findViewById(R.id.eplv_more_about);
		// The about group is expanded and the looper idled so its children are laid out. Flat
		// position 1 is then the first child under group 0.
		about.expandGroup(0);
		shadowOf(Looper.getMainLooper()).idle();
		about.performItemClick(about.getChildAt(1), 1, 0);
		Intent page = shadowOf(activity).getNextStartedActivity();
		AboutActivity version = Robolectric.buildActivity(AboutActivity.class, page).setup().get();
		assertEquals("3.1.4", ((TextView) version.findViewById(R.id.tv_about_version)).getText().toString());
	}
}
