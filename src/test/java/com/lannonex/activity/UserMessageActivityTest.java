/*
 * Checks the message centre as user 1001. It waits for the unread counts to load, checks them, and
 * then checks which screen and tab each row opens.
 */
package com.lannonex.activity;

import static com.lannonex.activity.AccountSteps.login;
import static com.lannonex.activity.AccountSteps.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserMessageActivityTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		login("老猫", "maomao123");
	}

	/** The three rows with their unread counts, each opening its list. */
	@Test
	public void showsTheUnreadCountsAndOpensTheLists() throws Exception {
		final UserMessageActivity activity = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
		// Waiting on the call count first means the load has finished before the other two counts
		// are read.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return "2".equals(((TextView) activity.findViewById(R.id.tv_tag_call)).getText().toString());
			}
		});
		assertEquals("1", ((TextView) activity.findViewById(R.id.tv_tag_good)).getText().toString());
		assertEquals("2", ((TextView) activity.findViewById(R.id.tv_tag_mess)).getText().toString());

		activity.findViewById(R.id.mess_tab1Good).performClick();
		Intent replies = shadowOf(activity).getNextStartedActivity();
		assertEquals(MessReplyActivity.class.getName(), replies.getComponent().getClassName());
		// The good row and the message row open screens told apart by the tab extra: 1 for the
		// good row and 0 for the message row.
		assertEquals(1, replies.getIntExtra("tab", -1));
		activity.findViewById(R.id.mess_tab3Mess).performClick();
		assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("tab", -1));
		activity.findViewById(R.id.mess_tab2Call).performClick();
		// The call row opens the call list screen instead, with no tab extra checked.
		assertEquals(UserCallHiActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
