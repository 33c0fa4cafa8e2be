/*
 * Tests the message screen while logged in against the test backend: the system-message tab lists,
 * deletes one entry and clears all, and the reply tab lists replies to the user's posts. The tab
 * extra picks which tab opens. Each change is confirmed in the alert dialog, and then checked both
 * in the list row count and in the backend's notices array, so the change must reach the server
 * and not just the view.
 */
package com.lannonex.activity;

import static com.lannonex.activity.AccountSteps.login;
import static com.lannonex.activity.AccountSteps.row;
import static com.lannonex.activity.AccountSteps.rows;
import static com.lannonex.activity.AccountSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonElement;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MessReplyActivityTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		login("老猫", "maomao123");
	}

	/**
	 * Builds a condition for until() that is true once the list holds exactly n posts.
	 */
	private static Callable<Boolean> count(final ListView list, final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == n;
			}
		};
	}

	private static void confirm() {
		((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
	}

	/**
	 * Counts only backend entries whose kind is "notice", so entries of other kinds in the same
	 * array do not affect the delete and clear checks.
	 */
	private static int notices() {
		int n = 0;
		for (JsonElement e : BackendServer.data().getAsJsonArray("notices")) {
			n += e.getAsJsonObject().get("kind").getAsString().equals("notice") ? 1 : 0;
		}
		return n;
	}

	/** System messages are listed, one is deleted in edit mode, then all are cleared. */
	@Test
	public void listsDeletesAndClearsSystemMessages() throws Exception {
		MessReplyActivity activity = Robolectric.buildActivity(MessReplyActivity.class,
				new Intent().putExtra("tab", 0)).setup().get();
		ListView list = activity.messageListFragment.getListView();
		until(count(list, 3));
		// Row position 2 is the third of the three messages.
		assertEquals("欢迎来到论坛", ((TextView) row(list, 2).findViewById(R.id.tv_notice_title)).getText().toString());

		assertTrue(activity.deleteButton.isShown());
		// Tapping delete enters edit mode, which shows the clear button and a delete icon on each
		// row.
		activity.deleteButton.performClick();
		assertTrue(activity.clearButton.isShown());
		View delete = row(list, 0).findViewById(R.id.iv_notice_del);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		confirm();
		until(count(list, 2));
		// The backend's notice count must fall from 3 to 2, which proves the deletion was sent and
		// not just removed from the view.
		assertEquals(2, notices());

		activity.clearButton.performClick();
		confirm();
		until(count(list, 0));
		assertEquals(0, notices());
	}

	/** My replies list shows the reply to my post. */
	@Test
	public void listsTheRepliesToMyPosts() throws Exception {
		MessReplyActivity activity = Robolectric.buildActivity(MessReplyActivity.class,
				new Intent().putExtra("tab", 1)).setup().get();
		ListView list = ((com.lannonex.fragments.AbstractMainFragement) activity.fragments.get(0)).getListView();
		until(count(list, 1));
		assertTrue(((TextView) row(list, 0).findViewById(R.id.tv_noticereply_title)).getText().toString()
				.contains("办公室里最奇葩的同事"));
	}
}
