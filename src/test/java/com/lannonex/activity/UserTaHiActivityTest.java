/*
 * Tests another user's page, opened for user 1002 as an author link opens it. It covers the
 * profile labels, the four posts, follow toggling, the details screen, the chat link and the
 * follow path when logged out. open waits until userInfo is set, so every test starts after the
 * profile has loaded. follows reads whether the first backend user follows 1002.
 */
package com.lannonex.activity;

import static com.lannonex.activity.AccountSteps.login;
import static com.lannonex.activity.AccountSteps.row;
import static com.lannonex.activity.AccountSteps.rows;
import static com.lannonex.activity.AccountSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonPrimitive;
import com.lannonex.fragments.AbstractMainFragement;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserTaHiActivityTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/** Opens 小鱼儿's page as a post's author link does. */
	private static UserTaHiActivity open() throws Exception {
		final UserTaHiActivity activity = Robolectric.buildActivity(UserTaHiActivity.class,
				new Intent().putExtra("userId", 1002).putExtra("userName", "小鱼儿")).setup().get();
		// userInfo is set only once the profile request returns, so the label assertions that
		// follow need this wait.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.userInfo != null;
			}
		});
		return activity;
	}

	private static String text(UserTaHiActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean follows() {
		// Reads the follows array of the first user, the logged-in 1001 in the main test; that
		// user already follows 1002, so the button starts as 取消关注.
		return BackendServer.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("follows")
				.contains(new JsonPrimitive(1002));
	}

	/** Their info and posts; unfollow and follow again; their details; a chat with them. */
	@Test
	public void showsTheUserFollowsOpensDetailsAndChat() throws Exception {
		login("老猫", "maomao123");
		final UserTaHiActivity activity = open();
		assertEquals("小鱼儿", text(activity, R.id.tv_usercenter_nicename));
		assertEquals("Lv.2", text(activity, R.id.tv_usercenter_level));
		assertEquals("MP\n40", text(activity, R.id.tv_usercenter_mp));
		// The posts list lives in the fragment placed in equpment_fragment_content, which is found
		// through the support fragment manager.
		final ListView posts = ((AbstractMainFragement) activity.getSupportFragmentManager()
				.findFragmentById(R.id.equpment_fragment_content)).getListView();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return rows(posts) == 4;
			}
		});
		assertEquals("狗子第一次见到雪", ((TextView) row(posts, 0).findViewById(R.id.tv_pub_title)).getText().toString());

		final TextView follow = (TextView) activity.findViewById(R.id.tv_usercenter_followinterest);
		assertEquals("取消关注", follow.getText().toString());
		follow.performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				// Any label that contains 关注 but not 取消 counts as unfollowed.
				return follow.getText().toString().contains("关注") && !follow.getText().toString().contains("取消");
			}
		});
		assertFalse(follows());
		// A second click follows again, restoring both the label and the backend entry.
		follow.performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return "取消关注".equals(follow.getText().toString());
			}
		});
		assertTrue(follows());

		activity.findViewById(R.id.layout_ucenter_info).performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		// The details screen is built from the recorded intent and shows the user's place.
		UserTaHiDetailActivity detail = Robolectric.buildActivity(UserTaHiDetailActivity.class, details).setup().get();
		assertEquals("上海 浦东新区", ((TextView) detail.findViewById(R.id.tv_usercenter_add_value)).getText().toString());

		activity.findViewById(R.id.tv_usercenter_callhim).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserCallHiMesActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(1002, chat.getIntExtra("uid", 0));
	}

	@Test
	public void followingWithoutLoginAsksToLogIn() throws Exception {
		// No login is done here, so the follow click is refused with a toast and the login screen
		// is requested for a result.
		UserTaHiActivity activity = open();
		activity.findViewById(R.id.tv_usercenter_followinterest).performClick();
		assertEquals("请您先进行登录操作", ShadowToast.getTextOfLatestToast());
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(1101, login.requestCode);
	}
}
