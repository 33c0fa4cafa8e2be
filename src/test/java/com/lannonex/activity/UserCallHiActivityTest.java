/*
 * Logs in as user 1001 before each test. The test checks that the call screen's friend and
 * stranger tabs each list one row, and that a friend row starts the chat screen with that friend's
 * uid and name.
 */
package com.lannonex.activity;

import static com.lannonex.activity.AccountSteps.login;
import static com.lannonex.activity.AccountSteps.row;
import static com.lannonex.activity.AccountSteps.rows;
import static com.lannonex.activity.AccountSteps.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCallHiActivityTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		login("老猫", "maomao123");
	}

	/**
	 * Wraps a row-count check in a Callable for AccountSteps.until to poll; the list and the count
	 * are captured as finals.
	 */
	private static Callable<Boolean> count(final ListView list, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == n;
			}
		};
	}

	/** Friends and strangers each have their call list; a friend's row opens the chat. */
	@Test
	public void listsFriendsAndStrangersAndOpensAChat() throws Exception {
		UserCallHiActivity activity = Robolectric.buildActivity(UserCallHiActivity.class).setup().get();
		// Idling runs the pending main-looper work before the fragments' lists are read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView friends = activity.callFragments[0].getListView();
		until(count(friends, 1));
		activity.tabBar.selectTab(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, activity.viewPager.getCurrentItem());
		until(count(activity.callFragments[1].getListView(), 1));

		// The row view is passed with its position offset by the header views, because the click
		// listener receives adapter positions.
		friends.performItemClick(row(friends, 0), friends.getHeaderViewsCount(), 0);
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserCallHiMesActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(1002, chat.getIntExtra("uid", 0));
		assertEquals("小鱼儿", chat.getStringExtra("name"));
	}
}
