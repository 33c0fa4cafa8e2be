/*
 * Tests the LuMaoView coin widget inside a bare Activity. Logged out, it offers login, and a tap
 * starts the login screen. Logged in, it counts down a task, then shows a claim label, and a tap
 * claims the reward. The claim is checked by recording the text views added to the reward frame
 * and by reading the first backend user's mp before and after.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import backend.BackendServer;

import com.lannonex.activity.module.lumao.ui.LuMaoView;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.util.SettingsPrefs;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LuMaoViewTest {

	/**
	 * A plain Activity supplies the widget's context and records the activities it starts.
	 */
	private Activity host;

	@Before
	public void setUp() {
		TestBackend.start();
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static int coins() {
		// Reads mp from the first user in the backend data; the logged-in test compares this value
		// before and after a claim.
		return BackendServer.data().getAsJsonArray("users").get(0).getAsJsonObject().get("mp").getAsInt();
	}

	/** Logged out, the coin widget offers login, and a tap opens the login screen. */
	@Test
	public void loggedOutOffersLogin() throws Exception {
		SettingsPrefs.setLoggedIn(RuntimeEnvironment.getApplication(), false);
		LuMaoView view = new LuMaoView(host);
		TextView label = view.findViewById(R.id.tv_receive_mb);
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals("登录领猫币", label.getText().toString());
		view.performClick();
		assertEquals("com.lannonex.activity.module.user.LoginActivity",
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	/** Logged in, task 101 counts down, then a tap claims it: "+10MB" floats up and the coins are added. */
	@Test
	public void loggedInCountsDownAndClaims() throws Exception {
		// With uid 1001 set, the widget asks the server for that user's task.
		UserSession.setUid("1001");
		int before = coins();
		final LuMaoView view = new LuMaoView(host);
		final TextView label = view.findViewById(R.id.tv_receive_mb);
		final TextView time = view.findViewById(R.id.tv_lu_time);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return time.getVisibility() == View.VISIBLE;
			}
		}));
		// A countdown beginning "00:00:0" has less than ten seconds left.
		assertTrue(time.getText().toString().startsWith("00:00:0"));
		// The countdown runs on real time, so the test sleeps just past it before polling for the
		// claim label.
		Thread.sleep(3100);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return label.getVisibility() == View.VISIBLE && time.getVisibility() == View.GONE;
			}
		}));
		assertEquals("领取猫币", label.getText().toString());

		// the reward text floats up and goes away again: note what is added
		final StringBuilder shown = new StringBuilder();
		((FrameLayout) view.findViewById(R.id.fl_reward)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			public void onChildViewAdded(View parent, View child) {
				shown.append(((TextView) child).getText());
			}

			// Removals are ignored; the reward text is already recorded when it is added.
			public void onChildViewRemoved(View parent, View child) {
			}
		});
		view.performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown.length() > 0;
			}
		}));
		assertEquals("+10MB", shown.toString());
		// The claim must add exactly 10 to the user's mp on the server, matching the "+10MB"
		// shown.
		assertEquals(before + 10, coins());
	}
}
