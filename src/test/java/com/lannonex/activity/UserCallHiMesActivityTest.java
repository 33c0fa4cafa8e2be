/*
 * Opens the chat with user 1002 as user 1001 and waits for the three seeded messages. The tests
 * then send, delete and refuse messages, checking both the list's row count and the backend's
 * chats array. count builds polling conditions for AccountSteps.until over the list field set in
 * setUp.
 */
package com.lannonex.activity;

import static com.lannonex.activity.AccountSteps.login;
import static com.lannonex.activity.AccountSteps.row;
import static com.lannonex.activity.AccountSteps.rows;
import static com.lannonex.activity.AccountSteps.until;
import static com.lannonex.activity.LoginActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import backend.BackendServer;

import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserCallHiMesActivityTest {

	private UserCallHiMesActivity activity;
	private ListView list;

	/** Logged in, the chat with 小鱼儿 opens as a call row opens it. */
	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		login("老猫", "maomao123");
		activity = Robolectric.buildActivity(UserCallHiMesActivity.class,
				new Intent().putExtra("uid", 1002).putExtra("name", "小鱼儿")).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		list = activity.listFragment.getListView();
		// Every test starts from this settled list of three rows, so the counts below are measured
		// against it.
		until(count(3));
	}

	private Callable<Boolean> count(final int n) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == n;
			}
		};
	}

	private static JsonObject lastChat() {
		com.google.gson.JsonArray chats = BackendServer.data().getAsJsonArray("chats");
		// Messages are appended, so the final element of chats is the one just sent.
		return chats.get(chats.size() - 1).getAsJsonObject();
	}

	/** The history shows, a message is sent (the box empties), a message is deleted. */
	@Test
	public void showsSendsAndDeletesMessages() throws Exception {
		activity.inputEdit.setText("明天见");
		activity.findViewById(R.id.btn_chat).performClick();
		until(count(4));
		assertEquals("", activity.inputEdit.getText().toString());
		assertEquals("明天见", lastChat().get("content").getAsString());
		assertEquals(1002, lastChat().get("to").getAsInt());

		// Invokes the long-click listener directly with the first row; the confirmation dialog's
		// positive button then deletes the message.
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), list.getHeaderViewsCount(), 0);
		((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		until(count(3));
		JsonObject first = BackendServer.data().getAsJsonArray("chats").get(0).getAsJsonObject();
		// Deletion marks the record rather than removing it: the first chat stays in the array
		// with 1001 in deletedBy, while the list drops back to three rows.
		assertEquals(1001, first.getAsJsonArray("deletedBy").get(0).getAsInt());
	}

	@Test
	public void anEmptyMessageIsRefusedByTheServer() throws Exception {
		activity.findViewById(R.id.btn_chat).performClick();
		// The empty text is still sent, and the refusal comes back from the server as a toast
		// while the list keeps its three rows.
		until(toast("发送内容不能为空"));
		assertEquals(3, rows(list));
	}
}
