/*
 * Opens UserHomeActivity for uid 1003 after a login, waits until the follow button reads "关注",
 * taps it, and waits until it reads "取消关注". It then checks that the logged-in user's stored
 * follows array has grown, and that the message button starts CallDetailActivity for the same uid.
 * setUp starts TestBackend before logging in, so every test runs against a running backend with a
 * session. Each wait hands until() a Callable that reads the live decor view, so the check sees
 * the label as it is at that moment.
 */
package com.lannonex.activity.module.user;

import static com.lannonex.activity.module.user.NewerLoginTest.logInAsMaomao;
import static com.lannonex.activity.module.user.NewerLoginTest.until;
import static com.lannonex.activity.module.user.NewerLoginTest.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.TestBackend;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Another user's page (UserHomeActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class NewerUserPageTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		logInAsMaomao();
	}

	private static String text(View root, int id) {
		// A missing id gives null here and a NullPointerException, and a view that is not a
		// TextView gives a ClassCastException; either fails the polling callable rather than
		// returning false.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Another user's page: info and posts, follow, start a chat. */
	@Test
	public void followsAndChatsFromAUsersPage() throws Exception {
		// setup() takes the activity through create, start and resume, so the page begins loading
		// as soon as it is built; the extras carry the uid and a display name.
		final Activity page = Robolectric.buildActivity(UserHomeActivity.class,
				new Intent().putExtra("uid", 1003L).putExtra("name", "路人甲")).setup().get();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return "关注".equals(text(page.getWindow().getDecorView(), R.id.tv_is_follow_));
			}
		});
		// The first wait makes sure the label has its initial state before the tap, so the second
		// wait can only succeed because of this click.
		page.findViewById(R.id.tv_is_follow_).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return "取消关注".equals(text(page.getWindow().getDecorView(), R.id.tv_is_follow_));
			}
		});
		// A count of 2 includes the follow just made by the tap.
		assertEquals(2, user("老猫").getAsJsonArray("follows").size());
		page.findViewById(R.id.tv_send_msg).performClick();
		// Robolectric records started activities instead of launching them; getNextStartedActivity
		// takes the earliest recorded intent that has not been consumed.
		Intent chat = shadowOf(page).getNextStartedActivity();
		assertEquals("com.lannonex.activity.module.message.call.CallDetailActivity", chat.getComponent().getClassName());
		assertEquals(1003L, chat.getLongExtra("uid", 0));
		// Runs whatever the tap left queued on the main looper before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
