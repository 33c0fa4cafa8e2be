/*
 * Static helpers the account and screen tests share. until polls a condition while driving the
 * main looper, so callbacks posted from other threads get delivered. login fills the login form,
 * taps the button and waits until the screen closes or shows a new toast. menu, rows and row work
 * with toolbars and list views so the tests don't have to deal with header adapters or scroll
 * offsets.
 */
package com.lannonex.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Steps the account tests share: wait for the stand-in's answers, log in through the login screen. */
final class AccountSteps {

	/**
	 * A private constructor, so the class is never instantiated.
	 */
	private AccountSteps() {
	}

	/** Runs the main looper until done holds (the loopj client answers from its own threads), 15 s at most. */
	static boolean until(Callable<Boolean> done) throws Exception {
		// The deadline is 15000 ms from the first call. Each round idles the looper, checks the
		// condition and sleeps 20 ms so that worker threads can post their results.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		// After the deadline there is one last idle and check, so an answer that arrived during
		// the final sleep still counts.
		shadowOf(Looper.getMainLooper()).idle();
		return done.call();
	}

	/** Logs in with a name and password on the login screen, as the main screen's "login now" opens it. */
	static LoginActivity login(String name, String password) throws Exception {
		return login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), name, password);
	}

	/** Logs in on the login screen that a screen opened with this intent. */
	static LoginActivity login(Intent intent, String name, String password) throws Exception {
		final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) activity.findViewById(R.id.et_login_username)).setText(name);
		((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
		// The count is taken before the tap, so only toasts that appear after it can end the wait.
		final int toasts = ShadowToast.shownToastCount();
		activity.findViewById(R.id.btn_login).performClick();
		// done when the screen closes (logged in) or says why not
		until(new Callable<Boolean>() {
			public Boolean call() {
				// A new toast ends the wait only if its text differs from that exact literal. That
				// toast can appear while the screen is still closing, and then the wait continues
				// until isFinishing turns true.
				return activity.isFinishing() || ShadowToast.shownToastCount() > toasts
						&& !"登录成功！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The activity is returned whether or not the wait succeeded. Callers check isFinishing or
		// the toast themselves.
		return activity;
	}

	/** Taps a toolbar menu item the way the toolbar's own menu view does. */
	static void menu(Toolbar toolbar, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		toolbar.getMenu().performIdentifierAction(id, 0);
	}

	/** The list's own rows (its header and footer views left out). */
	static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			// With header or footer views the list wraps its adapter, and only the wrapped adapter
			// counts the list's own rows.
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter == null ? 0 : adapter.getCount();
	}

	/** The view the list shows for one of its own rows. */
	static View row(ListView list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		// The child index counts headers and subtracts the first visible position: one header,
		// position 1 and first visible 0 give child 2. A row that is not laid out gives null.
		return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
	}
}
