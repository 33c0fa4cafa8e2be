/*
 * Drives the message screen and the chat screen under Robolectric against a freshly started test
 * backend, with an account logged in before every test. The helpers find a tab's list adapter by
 * fragment class, poll until that list holds a given number of rows, and confirm a long-press
 * delete through the newest dialog. Each test checks the rows on screen and then asks ApiClient
 * directly, so a change passes only when the backend agrees with what the screen shows.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.bean.message.ChatDetailResult;
import com.lannonex.activity.bean.message.ChatEntity;
import com.lannonex.activity.module.message.MessageActivity;
import com.lannonex.activity.module.message.call.CallDetailActivity;
import com.lannonex.activity.module.message.call.CallFragment;
import com.lannonex.activity.module.message.notify.NotifyFragment;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The newer messages screen: notices (delete one), chats (open one, delete one), and a chat's history and sending. */
@RunWith(RobolectricTestRunner.class)
public class NewerMessagesTest {

	/**
	 * Every test begins with a newly started backend and then the login, in that order, so the
	 * lists below are the ones served to that account.
	 */
	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		AccountSteps.login("老猫", "maomao123");
	}

	/**
	 * Scans the activity's fragments for one of the given class that already has a view, and
	 * returns the adapter of its rv_data list. A fragment not yet built or with no view is
	 * skipped, and null means no match, which rows() treats as "not ready yet" rather than as a
	 * failure.
	 */
	private static BaseQuickAdapter list(MessageActivity screen, Class<? extends Fragment> type) {
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.getView() != null) {
				return (BaseQuickAdapter) ((RecyclerView) f.getView().findViewById(R.id.rv_data)).getAdapter();
			}
		}
		return null;
	}

	/**
	 * Returns what AccountSteps.until reports for the condition "that tab's list exists and holds
	 * exactly count rows". A null adapter gives false instead of throwing, so the poll survives
	 * tabs the pager has not created yet.
	 */
	private static boolean rows(final MessageActivity screen, final Class<? extends Fragment> type, final int count) throws Exception {
		return AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				BaseQuickAdapter adapter = list(screen, type);
				return adapter != null && adapter.getData().size() == count;
			}
		});
	}

	/**
	 * Calls the long-click listener directly with a null view, which must open a confirm dialog,
	 * then presses its positive button. The cast assumes the newest dialog is that MaterialDialog,
	 * so nothing else may open a dialog between the two calls.
	 */
	private static void confirmLongPress(BaseQuickAdapter adapter, int position) {
		adapter.getOnItemLongClickListener().onItemLongClick(adapter, null, position);
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
	}

	/** The notices list and deleting one; the chats list, a tap opens the chat, deleting one. */
	@Test
	public void noticesAndChatsListOpenAndDelete() throws Exception {
		// Three notices at first; after deleting row 0 the list shows two, and a fresh request for
		// page 1 with size 15 also returns two, so the delete reached the backend and not only the
		// adapter.
		MessageActivity screen = Screens.start(MessageActivity.class, new Intent());
		assertTrue(rows(screen, NotifyFragment.class, 3));
		confirmLongPress(list(screen, NotifyFragment.class), 0);
		assertTrue(rows(screen, NotifyFragment.class, 2));
		assertEquals(2, ApiClient.getInstance().getNotices(1, 15).compose(new ResultTransformer<com.lannonex.activity.bean.message.NotifyResult>())
				.blockingFirst().getEntityList().size());

		((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(2);
		// Page index 2 of the pager holds the chats, and its list only appears after switching to
		// it.
		assertTrue(rows(screen, CallFragment.class, 2));
		BaseQuickAdapter chats = list(screen, CallFragment.class);
		// Row 0 must be the newest chat. Tapping it starts CallDetailActivity with a uid extra of
		// 1003; a missing extra would read as the default 0 and fail.
		ChatEntity newest = (ChatEntity) chats.getItem(0);
		assertEquals("路人甲", newest.getRelativeUserName());
		chats.getOnItemClickListener().onItemClick(chats, null, 0);
		Intent opened = Screens.nextStarted(CallDetailActivity.class);
		assertNotNull(opened);
		assertEquals(1003L, opened.getLongExtra("uid", 0));

		// Deleting that same row leaves one chat on screen, and the backend's page 1 of chats
		// agrees.
		confirmLongPress(chats, 0);
		assertTrue(rows(screen, CallFragment.class, 1));
		assertEquals(1, ApiClient.getInstance().getChatList(1).compose(new ResultTransformer<com.lannonex.activity.bean.message.ChatResult>())
				.blockingFirst().getSession().getEntityList().size());
	}

	/** With 18 notices (pages of 15), scrolling to the list's end shows the last 3 too. */
	@Test
	public void noticesPageToTheLastOne() throws Exception {
		// Grows the backend's notices to 18 by adding 15 copies of the first one with ids 7100 to
		// 7114, which makes one full page of 15 and 3 left over for page 2.
		com.google.gson.JsonArray notices = backend.BackendServer.data().getAsJsonArray("notices");
		for (int i = 0; i < 15; i++) {
			// deepCopy gives each added entry its own object; adding the same object repeatedly
			// would leave every entry sharing the last noticeId written.
			com.google.gson.JsonObject n = notices.get(0).getAsJsonObject().deepCopy();
			n.addProperty("noticeId", 7100 + i);
			notices.add(n);
		}
		MessageActivity screen = Screens.start(MessageActivity.class, new Intent());
		// Only the first page of 15 is shown before any scrolling.
		assertTrue(rows(screen, NotifyFragment.class, 15));
		final RecyclerView notes = (RecyclerView) screen.findViewById(R.id.rv_data);
		// Each poll scrolls to the last row again and checks for 15 + 3 = 18 rows, so the next
		// page is asked for as often as needed until it arrives.
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				notes.scrollToPosition(notes.getAdapter().getItemCount() - 1);
				return ((BaseQuickAdapter) notes.getAdapter()).getData().size() == 18;
			}
		}));
		// Pulling the list down from its top loads page 1 again, in place of the rows.
		notes.scrollToPosition(0);
		// Lays the window out first, so the pull-down acts on views that have been measured.
		Screens.layout(screen.getWindow().getDecorView());
		Screens.pullDown(screen.findViewById(R.id.srlRefreshLayout));
		Screens.settle(1000);
		// After the pull the list holds exactly 15 again: a refresh replaces the 18 loaded rows
		// with page 1 rather than adding to them.
		assertTrue(rows(screen, NotifyFragment.class, 15));
	}

	/** A chat's history, an empty message refused, a written one sent and shown. */
	@Test
	public void chatHistoryAndSend() throws Exception {
		// Opens the chat for uid 1002 and waits until at least three history messages are shown.
		final CallDetailActivity chat = Screens.start(CallDetailActivity.class,
				new Intent().putExtra("uid", 1002L).putExtra("userName", "小鱼儿"));
		final RecyclerView history = (RecyclerView) chat.findViewById(R.id.rv_data);
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				return history.getAdapter().getItemCount() >= 3;
			}
		}));
		BaseQuickAdapter adapter = (BaseQuickAdapter) history.getAdapter();
		assertEquals("老猫，周末一起去爬山吗？", ((ChatEntity) adapter.getItem(0)).getContent());
		// Rows 0 and 1 are pinned to item types 1 and 0, so a change in how history messages are
		// typed fails here.
		assertEquals(1, ((ChatEntity) adapter.getItem(0)).getItemType());
		assertEquals(0, ((ChatEntity) adapter.getItem(1)).getItemType());

		((EditText) chat.findViewById(R.id.et_input)).setText("   ");
		// A text of only spaces counts as empty: a toast refuses it and the history stays at 3
		// rows.
		chat.findViewById(R.id.tv_send).performClick();
		assertEquals("请输入发送内容!", ShadowToast.getTextOfLatestToast());
		assertEquals(3, adapter.getData().size());
		// Lets any work left from the refused send run out before the real send.
		Screens.settle(100);

		((EditText) chat.findViewById(R.id.et_input)).setText("明天见");
		chat.findViewById(R.id.tv_send).performClick();
		final BaseQuickAdapter shown = adapter;
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				return shown.getData().size() == 4;
			}
		}));
		// The sent text appears as row 3, the last one, and the input box is cleared.
		assertEquals("明天见", ((ChatEntity) adapter.getItem(3)).getContent());
		assertEquals("", ((EditText) chat.findViewById(R.id.et_input)).getText().toString());
		// The backend's page 1 lists the new message first, while the screen showed it last, so
		// the stored history comes newest-first and the screen shows it in the opposite order.
		ChatDetailResult stored = ApiClient.getInstance().getChatDetail(1002, 1).compose(new ResultTransformer<ChatDetailResult>()).blockingFirst();
		assertEquals("明天见", stored.getSession().getEntityList().get(0).getContent());
	}
}
