/*
 * Drives PostDetailActivity against the test backend, from opening post 2001 through paging,
 * sub-replies, copying, the poster-only filter, jumping to a floor, refreshing, swiping away,
 * praising, following, collecting and the bookmark. Opening the activity waits until the first
 * page of replies is in postItems. The helper methods locate rows there by floor and row type,
 * starting at replyInsertIndex, and convert adapter indexes into ListView positions. Assertions
 * read the live JSON returned by BackendServer.data(), so whatever the server records shows up in
 * the same objects.
 */
package com.lannonex.activity;

import static com.lannonex.activity.PostTestSupport.app;
import static com.lannonex.activity.PostTestSupport.login;
import static com.lannonex.activity.PostTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.lannonex.model.PostDetailBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Post 2001 (大杂烩, by 老猫 1001): its body, its floors 1-3 and sub-replies 5004/5005 under floor 1 come from the seed. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailActivityTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/** Floors up to 25 on post 2001, every fifth by the poster, and five more sub-replies under floor 1. */
	private static void seedFloors() {
		// The array returned is the server's own, so rows added here are served on the next
		// request.
		JsonArray replies = BackendServer.data().getAsJsonArray("replies");
		for (int floor = 4; floor <= 25; floor++) {
			// Gives floors 4 to 25 the ids 6004 to 6025; floor 5, for example, has 5 % 5 == 0 and
			// is written by uid 1001, the poster, while floor 6 goes to uid 1003.
			replies.add(reply(6000 + floor, floor % 5 == 0 ? 1001 : 1003, floor, 0, "第" + floor + "楼的回复"));
		}
		for (int i = 0; i < 5; i++) {
			// Adds ids 6100 to 6104, all with parent 5001, so together with the two seeded
			// sub-replies floor 1 ends up with seven.
			replies.add(reply(6100 + i, 1002, 1, 5001, "楼中楼" + i));
		}
	}

	private static JsonObject reply(int id, int uid, int floor, int parent, String body) {
		JsonObject r = new JsonObject();
		r.addProperty("replyId", id);
		r.addProperty("subId", 2001);
		r.addProperty("uid", uid);
		// Only top-level replies (parent 0) carry a floor number; a sub-reply gets 0 and is placed
		// through its parent.
		r.addProperty("floor", parent == 0 ? floor : 0);
		r.addProperty("parent", parent);
		r.addProperty("body", body);
		// Each reply's time is a fixed base plus its id, so replies with higher ids always come
		// later.
		r.addProperty("postTime", 1717300000000L + id);
		r.add("praise", new JsonArray());
		return r;
	}

	private static ActivityController<PostDetailActivity> open(String subId) throws Exception {
		Intent intent = new Intent(app(), PostDetailActivity.class).putExtra("subId", subId).putExtra("channel", 1);
		ActivityController<PostDetailActivity> controller = Robolectric.buildActivity(PostDetailActivity.class, intent).setup();
		final PostDetailActivity a = controller.get();
		// setup() returns before the asynchronous request has answered; the wait is for loading to
		// stop and for replyInsertIndex to have moved past the post's own rows.
		waitFor("the first page of replies", () -> !a.loadingReplies && a.replyInsertIndex > 0);
		return controller;
	}

	/**
	 * Searches only from replyInsertIndex onward, so the post's own rows never match. Returns -1
	 * when no row has this floor and type, which the tests use to assert that a floor is not
	 * loaded.
	 */
	private static int rowOfFloor(PostDetailActivity a, int floor, int type) {
		for (int i = a.replyInsertIndex; i < a.postItems.size(); i++) {
			if (a.postItems.get(i).floor == floor && a.postItems.get(i).type == type) {
				return i;
			}
		}
		return -1;
	}

	private static View rowView(PostDetailActivity a, int index) {
		// Asks the adapter for a fresh view rather than reading the ListView's children, so the
		// row can be clicked even when it is not laid out on screen.
		return a.postAdapter.getView(index, null, a.contentListView);
	}

	private static int listPosition(PostDetailActivity a, int index) {
		// ListView positions count header views and adapter indexes do not; for example, index 5
		// with one header is position 6.
		return index + a.contentListView.getHeaderViewsCount();
	}

	/** Open a post from a list and read it. */
	@Test
	public void readsPagesOnlyThePosterSubRepliesCopiesJumpsRefreshesAndSwipesAway() throws Exception {
		seedFloors();
		// Pictures off: this test reloads the list often, and a picture that finishes loading just as its dropped row is
		// collected reaches the adapter's listener with no view (the image loader checks the row, then hands it on).
		com.lannonex.util.SettingsPrefs.getUserPrefs(app()).edit().putBoolean("isAutoLoadpicture", false).commit();
		final PostDetailActivity a = open("2001").get();
		assertEquals("办公室里最奇葩的同事是什么样的？", ((TextView) a.findViewById(R.id.tv_post_detail_title)).getText().toString());
		assertEquals("说说你遇到过的奇葩同事。我先来：隔壁工位每天中午在工位上煮火锅。", a.postItems.get(0).content);
		// With 25 floors seeded, page 1 runs to floor 20 and stops there, so floor 21 is absent
		// until the next page loads.
		assertTrue(rowOfFloor(a, 20, 2) > 0);
		assertEquals(-1, rowOfFloor(a, 21, 2));

		// Scrolled to its end, the list loads page 2.
		a.contentListView.setSelection(a.contentListView.getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Moving the selection does not tell the scroll listener anything, so the idle state (0)
		// is reported to it directly; that report is what starts the load of the next page.
		shadowOf(a.contentListView).getOnScrollListener().onScrollStateChanged(a.contentListView, 0);
		waitFor("page 2", () -> rowOfFloor(a, 25, 2) > 0);

		// Sub-replies: floor 1 shows 5 of its 7, "more" brings the rest.
		final int subs = rowOfFloor(a, 1, 6);
		// Floor 1 has seven sub-replies but only five are shown at first.
		assertEquals(5, a.postItems.get(subs).subReplyList.size());
		rowView(a, subs).findViewById(R.id.tv_get_sub_reply).performClick();
		waitFor("the next sub-replies", () -> a.postItems.get(subs).subReplyList.size() == 7);

		// A long press on floor 2's text copies it.
		int text = rowOfFloor(a, 2, 0);
		// Opens the reply menu by calling the long-click listener directly, with the row's list
		// position so that headers are accounted for.
		a.contentListView.getOnItemLongClickListener().onItemLongClick(a.contentListView, rowView(a, text), listPosition(a, text), 0);
		a.placeholderView.findViewById(R.id.iv_popwindow_replymore).performClick();
		ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("火锅那个太狠了，味道不散吗？", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// Only the poster's floors (3, 5, 10 ...), then all again.
		a.moreMenuPopup.getContentView().findViewById(R.id.tv_more_only_poster).performClick();
		// Turning the filter on reloads the list, so the wait is for the reload to finish before
		// floors are checked.
		waitFor("the poster's floors", () -> !a.loadingReplies && a.replyInsertIndex > 0);
		assertTrue(rowOfFloor(a, 5, 2) > 0);
		assertEquals(-1, rowOfFloor(a, 2, 2));
		// The same menu item turns the filter off again.
		a.moreMenuPopup.getContentView().findViewById(R.id.tv_more_only_poster).performClick();
		waitFor("all floors", () -> !a.loadingReplies && rowOfFloor(a, 2, 2) > 0);

		// Jump to floor 23: its page is loaded and the list shows it.
		a.jumpFloorInput.setText("23");
		a.jumpOkImage.performClick();
		waitFor("floor 23", () -> !a.loadingReplies && rowOfFloor(a, 23, 2) > 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Idling first lets the posted setSelection run; the jumped-to floor's head row must then
		// be the first visible row.
		assertEquals(listPosition(a, rowOfFloor(a, 23, 2)), a.contentListView.getFirstVisiblePosition());

		// Pull to refresh reloads the post: a new floor shows up.
		BackendServer.data().getAsJsonArray("replies").add(reply(6200, 1002, 26, 0, "刷新后的新回复"));
		a.pullListView.setRefreshing();
		waitFor("the refreshed post", () -> !a.loadingReplies && a.replyInsertIndex > 0
				&& "全部回复 26".equals(a.postItems.get(a.replyInsertIndex - 1).arg0));
		assertFalse(a.pullListView.isRefreshing());

		// A swipe to the right closes the screen.
		long t = SystemClock.uptimeMillis();
		// A mostly horizontal drag from x 20 to 460, with y moving only from 400 to 410, is the
		// gesture that finishes the screen.
		a.contentListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 400, 0));
		a.contentListView.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 250, 405, 0));
		a.contentListView.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 460, 410, 0));
		assertTrue(a.isFinishing());
	}

	/** Praise the post and a floor, take the post's praise back, follow / unfollow the poster, collect the post, keep a bookmark. */
	@Test
	public void praisesFollowsCollectsAndKeepsABookmark() throws Exception {
		// Logged in as uid 1003, who wrote floor 2 and is not the poster.
		login("路人甲", "passer01", 1003);
		final PostDetailActivity a = open("2001").get();
		JsonObject post = post(2001);
		JsonObject me = user(1003);

		a.praiseButton.performClick();
		waitFor("the post praised", () -> "取消赞".equals(a.praiseButton.getText().toString()));
		assertTrue(post.getAsJsonArray("praise").contains(new JsonPrimitive(1003)));
		// The seed already has one praise on the post, so the count reads 2 after this one.
		assertEquals("2", a.praiseCountText.getText().toString());
		a.praiseButton.performClick();
		waitFor("the praise taken back", () -> "赞楼主".equals(a.praiseButton.getText().toString()));
		assertFalse(post.getAsJsonArray("praise").contains(new JsonPrimitive(1003)));

		// Floor 2 (by 路人甲): a tap opens its menu, 赞 praises it.
		int text = rowOfFloor(a, 2, 0);
		// A tap, not a long press, opens this floor's menu; its praise item is replyPraiseText.
		a.contentListView.performItemClick(rowView(a, text), listPosition(a, text), 0);
		a.replyPraiseText.performClick();
		final int head = rowOfFloor(a, 2, 2);
		waitFor("floor 2 praised", () -> a.postItems.get(head).praiseCount == 1);
		// Floor 2's reply id is 5002, and the server records the praise there.
		assertTrue(reply(5002).getAsJsonArray("praise").contains(new JsonPrimitive(1003)));

		a.attentionText.performClick();
		waitFor("following", () -> "取消".equals(a.attentionText.getText().toString()));
		assertTrue(me.getAsJsonArray("follows").contains(new JsonPrimitive(1001)));
		a.attentionText.performClick();
		waitFor("not following", () -> "关注".equals(a.attentionText.getText().toString()));
		assertFalse(me.getAsJsonArray("follows").contains(new JsonPrimitive(1001)));

		a.favoriteButton.performClick();
		waitFor("collected", () -> "取消收藏".equals(a.favoriteButton.getText().toString()));
		assertTrue(me.getAsJsonArray("favorites").contains(new JsonPrimitive(2001)));

		// Leaving while floor 2 is at the top offers a bookmark there.
		a.contentListView.setSelection(listPosition(a, head));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		a.onBackPressed();
		// The positive button accepts the bookmark; CacheManager then stores floor "2" under the
		// post's id.
		PostTestSupport.pressDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
		assertTrue(a.isFinishing());
		assertEquals("2", com.lannonex.db.CacheManager.getInstance().getBookmark("2001"));

		// Opened again, the post goes on at the bookmarked floor.
		final PostDetailActivity b = open("2001").get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Reopening with a stored bookmark scrolls straight to that floor's head row.
		assertEquals(listPosition(b, rowOfFloor(b, 2, 2)), b.contentListView.getFirstVisiblePosition());
	}

	private static JsonObject post(long subId) {
		return find("posts", "subId", subId);
	}

	private static JsonObject reply(long replyId) {
		return find("replies", "replyId", replyId);
	}

	private static JsonObject user(long uid) {
		return find("users", "uid", uid);
	}

	/**
	 * Scans the whole list and returns the server's live object, so later reads see the server's
	 * changes; returns null when no entry has the id.
	 */
	private static JsonObject find(String list, String key, long id) {
		for (com.google.gson.JsonElement e : BackendServer.data().getAsJsonArray(list)) {
			if (e.getAsJsonObject().get(key).getAsLong() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
