/*
 * Checks the welcome pages' two exits. setUp starts the backend, opens the activity, confirms
 * there are 4 pages and pages through to the last, letting each change settle. One exit logs in:
 * it opens LoginActivity marked as coming from "welcome", and a login there must start the main
 * screen exactly once. The other exit opens the main screen at once, and in both cases the welcome
 * screen finishes.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lannonex.util.SettingsPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private WelcomeActivity welcome;

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		welcome = Screens.start(WelcomeActivity.class, new Intent());
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.vp_welcome);
		// 4 pages, so the loop below stops on the last one at index 3.
		assertEquals(4, pager.getAdapter().getCount());
		for (int page = 1; page < 4; page++) {
			pager.setCurrentItem(page);
			// Each page change is given time to settle before the next, so the last page's buttons
			// are laid out and shown.
			Screens.settle(100);
		}
	}

	/** The last page's "log in" opens LoginActivity (from the welcome pages) and they are not shown again. */
	@Test
	public void logInOpensLoginActivity() throws Exception {
		assertTrue(welcome.findViewById(R.id.btn_welcome_go_login).isShown());
		welcome.findViewById(R.id.btn_welcome_go_login).performClick();
		Intent login = Screens.nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The "from" extra tells the login screen it was opened from the welcome pages.
		assertEquals("welcome", login.getStringExtra("from"));
		assertTrue(welcome.isFinishing());
		assertFalse(SettingsPrefs.isWelcomeShown(welcome));

		// logged in there, the main screen opens, once
		AccountSteps.login(login, "老猫", "maomao123");
		int mains = 0;
		// Every activity started on the application is drained and the MainActivity ones are
		// counted; a second main screen started after the login would make the count 2.
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			mains += MainActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
		}
		assertEquals(1, mains);
	}

	/** "go" opens the main screen. */
	@Test
	public void goOpensMainActivity() throws Exception {
		welcome.findViewById(R.id.btn_welcome_go_main).performClick();
		assertEquals(MainActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}
}
