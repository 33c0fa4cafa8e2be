/*
 * Walks FindPassWordActivity step by step, using the toolbar action button as the "next" action
 * each time. setUp brings every test to the code-entry step: it types the user name and submits,
 * waits for step 2 to show the account's email and phone, picks the phone option and waits for the
 * result layout. The tests differ only in the code typed. The right one reaches step 4 and a new
 * password that then works for a fresh login; a wrong one stays on the same step with an error
 * toast.
 */
package com.lannonex.activity;

import static com.lannonex.activity.AccountSteps.login;
import static com.lannonex.activity.AccountSteps.menu;
import static com.lannonex.activity.AccountSteps.until;
import static com.lannonex.activity.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannonex.util.SettingsPrefs;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindPassWordActivityTest {

	private FindPassWordActivity activity;

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		// setup() runs the activity through create, start and resume, so views and the toolbar
		// exist before anything is typed.
		activity = Robolectric.buildActivity(FindPassWordActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_login_username)).setText("老猫");
		// Submitting the user name asks the server for the account's contact details, shown on
		// step 2.
		menu(activity.toolbar, R.id.action_btn);
		// Each step change waits on a server reply, so the test polls for the next layout rather
		// than checking at once.
		until(shown(R.id.layout_find_pw_step2));
		assertEquals("laomao@mail.example", ((TextView) activity.findViewById(R.id.tv_find_pw_email)).getText().toString());
		assertEquals("13800000001", ((TextView) activity.findViewById(R.id.tv_find_pw_phone_num)).getText().toString());
		activity.findViewById(R.id.layout_find_pw_by_phone).performClick();
		// Choosing the phone option sends the code; the result layout is where the code is
		// entered.
		until(shown(R.id.layout_send_mail_result));
	}

	private Callable<Boolean> shown(final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(id).getVisibility() == View.VISIBLE;
			}
		};
	}

	/** User name, code by SMS, the code, the new password; the new password logs in. */
	@Test
	public void findsALostPasswordInFourSteps() throws Exception {
		((EditText) activity.findViewById(R.id.et_find_pw_code)).setText("246810");
		// The code typed above is one the backend accepts, so step 4 opens.
		menu(activity.toolbar, R.id.action_btn);
		until(shown(R.id.layout_find_pw_step4));
		((EditText) activity.findViewById(R.id.et_find_pw_password)).setText("newcat88");
		((EditText) activity.findViewById(R.id.et_find_pw_confirm_password)).setText("newcat88");
		menu(activity.toolbar, R.id.action_btn);
		// Success is shown as a toast, after which the screen finishes.
		until(toast("密码修改成功，请重新登录"));
		assertTrue(activity.isFinishing());

		// A fresh login with the new password proves the server stored it; it resolves to uid
		// 1001.
		LoginActivity next = login("老猫", "newcat88");
		assertTrue(next.isFinishing());
		assertEquals(1001, SettingsPrefs.getUserId(next));
	}

	@Test
	public void aWrongCodeIsRefused() throws Exception {
		((EditText) activity.findViewById(R.id.et_find_pw_code)).setText("111111");
		menu(activity.toolbar, R.id.action_btn);
		// After a refusal the code-entry layout stays shown and step 4 stays hidden.
		until(toast("验证码错误"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_send_mail_result).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_find_pw_step4).getVisibility());
	}
}
