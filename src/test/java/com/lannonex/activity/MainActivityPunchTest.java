/*
 * Exercises the daily punch-clock button in the main screen's user pop-up against the local test
 * backend. Each test starts the backend and logs in first, then checks the toast, the MP and
 * streak labels, the button state, and the backend's stored user record. openUserPopUp must run
 * before punchAndWaitFor, because it sets the main field that the click uses. The second test
 * edits the backend's lastPunch after the pop-up has loaded, so the pop-up's state predates the
 * change and only the server's answer can report the punch as done.
 */
package com.lannonex.activity;

import static com.lannonex.activity.EquipmentMarketActivityTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPunchTest {

	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// The backend is started before the log-in step runs.
		TestBackend.start();
		AccountSteps.login("老猫", "maomao123");
	}

	/** Opens the main screen's user pop-up and waits for the user's data (MP, streak, punch state). */
	private void openUserPopUp() throws Exception {
		main = Screens.start(MainActivity.class, new Intent().putExtra("launch_ad_url", (String) null));
		main.toolbar.getMenu().performIdentifierAction(R.id.action_more, 0);
		assertTrue(main.moreMenuPopup.isShowing());
		// The MP label only ends with "MP" once the user's data has been drawn, so this polling
		// marks the point where the pop-up is ready to be checked.
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.mpView.getText().toString().endsWith("MP");
			}
		}));
	}

	private void punchAndWaitFor(final String toast) throws Exception {
		main.punchClockButton.performClick();
		// The expected toast is also the assertion message, so a timed-out wait names the text
		// that never appeared.
		assertTrue(toast, Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		}));
	}

	/** Punch once a day from the user pop-up; the reward, MP and streak show, and the next look says it is done. */
	@Test
	public void punchesOnceADay() throws Exception {
		openUserPopUp();
		assertEquals("300MP", main.mpView.getText().toString());
		assertTrue(main.punchClockButton.isEnabled());
		punchAndWaitFor("打卡成功，奖励6MP");
		assertEquals("306MP", main.mpView.getText().toString());
		assertEquals("(已连续打卡1天)", main.continuousView.getText().toString());
		assertEquals("已打卡", main.punchClockButton.getText().toString());
		assertFalse(main.punchClockButton.isEnabled());
		assertEquals(306, user(1001).get("mp").getAsInt());

		// Reopening starts a new MainActivity, so the done state checked below has to come back
		// from the loaded user data rather than from the old views.
		openUserPopUp();
		assertEquals("已打卡", main.punchClockButton.getText().toString());
		assertFalse(main.punchClockButton.isEnabled());
	}

	/** A second punch the same day (from a pop-up opened before the first): the server's answer says so, no reward. */
	@Test
	public void secondPunchSaysAlreadyDone() throws Exception {
		openUserPopUp();
		// Today's date as yyyy-MM-dd is written straight into the backend record after the pop-up
		// has already shown the button as enabled.
		user(1001).addProperty("lastPunch", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		punchAndWaitFor("今日已打卡");
		assertEquals("已打卡", main.punchClockButton.getText().toString());
		assertFalse(main.punchClockButton.isEnabled());
		// The balance stays at 300, which shows that the refused punch paid no reward.
		assertEquals(300, user(1001).get("mp").getAsInt());
	}
}
