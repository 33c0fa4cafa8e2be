/*
 * Hosts MyAccountFragment in a bare FragmentActivity with 老猫 logged in and checks what the tab
 * shows and what its sign-in button does. The sign-in label and the balance are awaited together,
 * and the profile fields are asserted only after both have arrived. The sign-in is then confirmed
 * both on screen and in the backend's user record.
 */
package com.lannonex.activity.module.user;

import static com.lannonex.activity.module.user.NewerLoginTest.logInAsMaomao;
import static com.lannonex.activity.module.user.NewerLoginTest.until;
import static com.lannonex.activity.module.user.NewerLoginTest.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.TestBackend;

import java.util.concurrent.Callable;

import com.lannonex.activity.module.account.view.fragment.MyAccountFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The 我的 tab (MyAccountFragment, in a plain host).
 */
@RunWith(RobolectricTestRunner.class)
public class NewerMeTabTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		logInAsMaomao();
	}

	/**
	 * Reads the text of the TextView with that id under root; a missing id or a view of another
	 * type fails.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** My profile, counts and balance; "签到+N MB" signs in and then shows the streak. */
	@Test
	public void showsMeAndSignsIn() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Fragment me = new MyAccountFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
		final View root = me.getView();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return "签到+6MB".equals(text(root, R.id.tv_user_account_sign_coin)) && "300".equals(text(root, R.id.tv_post_account_maobi_num));
			}
		});
		assertEquals("老猫", text(root, R.id.tv_user_account_name));
		assertEquals("天天向上，好好灌水", text(root, R.id.tv_user_account_sign_msg));
		assertEquals("1", text(root, R.id.tv_post_account_follow_num));
		assertEquals("1", text(root, R.id.tv_post_account_fans_num));
		assertEquals("4", text(root, R.id.tv_post_account_send_num));
		assertEquals("签到+6MB", text(root, R.id.tv_user_account_sign_coin));

		// Signing in pays the 6 MB the label offers: 300 + 6 gives the 306 expected both on screen
		// and as 老猫's mp on the backend, and the label switches to the streak.
		root.findViewById(R.id.tv_user_account_sign_coin).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return "连续签到1天".equals(text(root, R.id.tv_user_account_sign_coin)) && "306".equals(text(root, R.id.tv_post_account_maobi_num));
			}
		});
		assertEquals("连续签到1天", text(root, R.id.tv_user_account_sign_coin));
		assertEquals("306", text(root, R.id.tv_post_account_maobi_num));
		assertEquals(306, user("老猫").get("mp").getAsInt());
		// signed in: the button now opens the task center
		root.findViewById(R.id.tv_user_account_sign_coin).performClick();
		// Checked with no wait, because the click records the start at once.
		assertEquals("com.lannonex.activity.module.taskCenter.view.TaskCenterActivity",
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
