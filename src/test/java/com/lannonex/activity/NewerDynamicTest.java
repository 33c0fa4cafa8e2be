/*
 * Robolectric tests that drive the dynamic feed, a dynamic's detail screen and a comment's reply
 * page against the test backend, which setUp starts before every test. Each test clicks real views
 * and then polls with AccountSteps.until, because the results arrive asynchronously. It then
 * checks either the adapters or the backend, reading the backend back through the dynamic helper
 * or changing its JSON directly through BackendServer.data(). feed() is the shared entry point:
 * the other tests begin from the list it returns, with the first page already bound. The numbers
 * asserted here depend on the backend's starting data, which holds thirteen dynamics with ids 5001
 * to 5013.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.dialog.ShareDialog;
import com.lannonex.activity.module.dynamic.view.activity.DynamicDetailActivity;
import com.lannonex.activity.module.dynamic.view.activity.DynamicReplyActivity;
import com.lannonex.activity.module.dynamic.view.fragment.DynamicFragment;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

/** The 发现 tab (DynamicFragment in a plain host, as the home screen hosts it), a dynamic's detail and a comment's replies. */
@RunWith(RobolectricTestRunner.class)
public class NewerDynamicTest {

	@Before
	public void setUp() {
		// Every helper and test here reads from or writes into the backend this starts, so it has
		// to run before each test.
		TestBackend.start();
	}

	private static Post dynamic(String id) {
		// Reads the dynamic straight from the backend and blocks until it arrives, with
		// ResultTransformer unwrapping the response to a Post; tests use it to check what the
		// server stored rather than what the row shows.
		return ApiClient.getInstance().getDynamic(id).compose(new ResultTransformer<Post>()).blockingFirst();
	}

	private static void logIn() throws Exception {
		// The account is logged in and then given uid 1001 and a bound phone directly on
		// UserSession, so the like and comment actions find a logged-in user with a bound phone.
		AccountSteps.login("老猫", "maomao123");
		UserSession.setUid("1001");
		UserSession.setMobileBound(true);
	}

	/** The tab in a host; returns its list once the first page (10 of 13) is shown. */
	private static RecyclerView feed() throws Exception {
		// setup() takes the host through create, start and resume, so the fragment added next is
		// attached to a live activity and lays out.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow adds the fragment synchronously, which is why findViewById can find the list
		// on the very next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DynamicFragment()).commitNow();
		final RecyclerView list = (RecyclerView) host.findViewById(R.id.rlv_dynamic);
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions are needed: the data count shows the first page arrived, and
				// childCount > 0 shows rows are laid out, since callers click list.getChildAt(0)
				// right away.
				return ((BaseQuickAdapter) list.getAdapter()).getData().size() == 10 && list.getChildCount() > 0;
			}
		}));
		return list;
	}

	@Test
	public void feedRefreshesThenLoadsTheNextPage() throws Exception {
		final RecyclerView list = feed();
		final BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
		// The newest dynamic comes first, so the top row is 5013.
		assertEquals("5013", ((Post) adapter.getData().get(0)).getId());
		assertTrue(UserSession.getLastRefreshTime() > 0);
		// Scrolling to the last row is what asks the adapter for the next page.
		list.scrollToPosition(adapter.getItemCount() - 1);
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				// The scroll is repeated on every poll because the last position moves as rows
				// arrive, and the load may need another nudge.
				list.scrollToPosition(adapter.getItemCount() - 1);
				return adapter.getData().size() == 13;
			}
		}));
		// 10 rows plus a second page of 3 gives 13, which ends with the oldest dynamic, 5001, at
		// index 12.
		assertEquals("5001", ((Post) adapter.getData().get(12)).getId());
	}

	/** A pull after one new dynamic puts just that one on top, and the next page holds only older ones: no row shows twice. */
	@Test
	public void pullShowsOnlyTheNewDynamicOnTop() throws Exception {
		final RecyclerView list = feed();
		final BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
		// The new dynamic gets a time later than all the others, so it sorts above 5013.
		JsonObject d = new JsonObject();
		d.addProperty("id", 5014);
		d.addProperty("uid", 1002);
		d.addProperty("content", "新的动态");
		d.addProperty("time", 1718046800000L);
		BackendServer.data().getAsJsonArray("dynamics").add(d);
		// The pull is made on the list's parent, the refresh container that wraps the list.
		Screens.pullDown((View) list.getParent());
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getData().size() > 10;
			}
		}));
		// Waiting for more than 10 only shows that the refresh landed; the settle lets any extra
		// rows arrive, so the exact count of 11 then rules out rows shown twice.
		Screens.settle(300);
		assertEquals(11, adapter.getData().size());
		assertEquals("5014", ((Post) adapter.getData().get(0)).getId());
		assertEquals("5013", ((Post) adapter.getData().get(1)).getId());
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				list.scrollToPosition(adapter.getItemCount() - 1);
				return adapter.getData().size() > 11;
			}
		}));
		Screens.settle(300);
		// After the refresh the list holds 5014 and 5013 down to 5004, 11 rows, so the next page
		// must start at 5003: 11 + 3 (5003, 5002, 5001) = 14, with 5003 at index 11.
		assertEquals(14, adapter.getData().size());
		assertEquals("5003", ((Post) adapter.getData().get(11)).getId());
	}

	@Test
	public void likeCountsAtTheStandIn() throws Exception {
		logIn();
		RecyclerView list = feed();
		View row = list.getChildAt(0);
		row.findViewById(R.id.likeBtn).performClick();
		// The row shows the new count of 2 at once, before the request completes; the poll that
		// follows waits for the backend to record the like.
		assertEquals("2", ((TextView) row.findViewById(R.id.tv_zan)).getText().toString());
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				return dynamic("5013").isLiked();
			}
		}));
		assertEquals("2", dynamic("5013").getLikedNum());
	}

	/** The comment box refuses an empty comment; a written one is posted and the box closes. */
	@Test
	public void commentThroughTheBox() throws Exception {
		logIn();
		RecyclerView list = feed();
		list.getChildAt(0).findViewById(R.id.rl_comment).performClick();
		final Dialog box = ShadowDialog.getLatestDialog();
		assertTrue(box.isShowing());
		// A commit with the box still empty must leave the box open and the backend count
		// unchanged at 1.
		box.findViewById(R.id.tv_commit).performClick();
		Screens.settle(300);
		assertTrue(box.isShowing());
		assertEquals("1", dynamic("5013").getCommentNum());

		((EditText) box.findViewById(R.id.et_comment)).setText("晚霞真美");
		box.findViewById(R.id.tv_commit).performClick();
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				return !box.isShowing();
			}
		}));
		Post post = dynamic("5013");
		assertEquals("2", post.getCommentNum());
		// The newest comment is first in the list, and its text is read through getQuality.
		assertEquals("晚霞真美", post.getCommentList().get(0).getQuality());
	}

	@Test
	public void shareToQq() throws Exception {
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		// The package is registered with Robolectric's package manager so the app sees it as
		// installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
		RecyclerView list = feed();
		list.getChildAt(0).findViewById(R.id.iv_more).performClick();
		FragmentActivity host = (FragmentActivity) list.getContext();
		// The sheet is added by a fragment transaction, so the looper is run before the fragments
		// are searched.
		Screens.settle(200);
		ShareDialog sheet = null;
		for (Fragment f : host.getSupportFragmentManager().getFragments()) {
			if (f instanceof ShareDialog) {
				sheet = (ShareDialog) f;
			}
		}
		assertNotNull(sheet);
		RecyclerView items = findList(sheet.getView());
		// The sheet item at adapter position 2 is tapped; the test passes once the latest toast
		// reads "分享成功".
		items.findViewHolderForAdapterPosition(2).itemView.performClick();
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				return "分享成功".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
	}

	/**
	 * A depth-first search that returns the first RecyclerView in child order, or null when the
	 * tree has none. The sheet's list is looked up this way rather than by id.
	 */
	private static RecyclerView findList(View view) {
		if (view instanceof RecyclerView) {
			return (RecyclerView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				RecyclerView found = findList(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Adds count replies at the stand-in to the first comment of dynamic 5013 (it has two). */
	private static void addReplies(int count) {
		// Index 12 of the backend's dynamics array is taken as dynamic 5013, so the array holds
		// the dynamics oldest first.
		JsonArray replies = BackendServer.data().getAsJsonArray("dynamics").get(12).getAsJsonObject()
				.getAsJsonArray("comments").get(0).getAsJsonObject().getAsJsonArray("replies");
		for (int i = 0; i < count; i++) {
			JsonObject reply = new JsonObject();
			// The ids and times count up from i, so the added replies keep their order, and each
			// one's content is distinct.
			reply.addProperty("id", 6100 + i);
			reply.addProperty("uid", 1002);
			reply.addProperty("content", "再补一句" + i);
			reply.addProperty("time", 1718057600000L + i);
			replies.add(reply);
		}
	}

	/** A row's text opens the dynamic's detail, which shows the dynamic and its comments with two of their replies; "共3条回复"
	 *  (shown for the one reply left out) opens all. */
	@Test
	public void detailShowsTheDynamicAndItsComments() throws Exception {
		// This brings the first comment to three replies; the detail shows two of them, and the
		// third is why "共3条回复" appears.
		addReplies(1);
		RecyclerView list = feed();
		list.getChildAt(0).findViewById(R.id.el_content).performClick();
		// The click only calls startActivity, so the intent is taken from the shadow application
		// and the detail is started with it by hand.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DynamicDetailActivity.class.getName(), next.getComponent().getClassName());

		final DynamicDetailActivity detail = Screens.start(DynamicDetailActivity.class, next);
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				((RecyclerView) detail.findViewById(R.id.recycler_view)).scrollToPosition(2);
				// Scrolling to position 2 lets the comment row, which holds tv_more_reply, be laid
				// out and found below the dynamic's own rows.
				return detail.getComments().size() == 1 && detail.findViewById(R.id.tv_more_reply) != null;
			}
		}));
		assertEquals("今天的晚霞特别好看，随手拍了几张。",
				((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
		assertEquals(2, detail.getComments().get(0).getCommentList().size());
		TextView more = (TextView) detail.findViewById(R.id.tv_more_reply);
		assertEquals(View.VISIBLE, more.getVisibility());
		assertEquals("共3条回复", more.getText().toString());
		more.performClick();
		final DynamicReplyActivity page = Screens.start(DynamicReplyActivity.class, Screens.nextStarted(DynamicReplyActivity.class));
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				return page.getReplyList().size() == 3;
			}
		}));
	}

	/** Scrolls the list to its end until it holds rows replies, the last one laid out, and asks for no more. */
	private static boolean scrolledToRows(final RecyclerView list, final int rows) throws Exception {
		// The check at adapter position rows, rather than rows - 1, means the adapter has one row
		// ahead of the replies, so the last reply sits at position rows. Laying out the root view
		// on each poll makes the RecyclerView bind after the scroll, and !isLoading() ensures that
		// no further page is still on its way.
		return AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				list.scrollToPosition(list.getAdapter().getItemCount() - 1);
				Screens.layout(list.getRootView());
				BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
				return adapter.getData().size() == rows && list.findViewHolderForAdapterPosition(rows) != null && !adapter.isLoading();
			}
		});
	}

	/** A reply posted on a comment's page shows there afterwards; with 21 replies (two pages) it shows after the others
	 *  once the list is scrolled to its end again. */
	@Test
	public void replyShowsAfterwards() throws Exception {
		logIn();
		// 2 replies plus 19 gives 21, which the reply page loads as two pages.
		addReplies(19);
		Comment comment = ApiClient.getInstance().getDynamicComments("5013", 1)
				.compose(new ResultTransformer<List<Comment>>()).blockingFirst().get(0);
		final DynamicReplyActivity page = Screens.start(DynamicReplyActivity.class, new Intent().putExtra("comment", comment));
		final RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_view);
		assertTrue(scrolledToRows(list, 21));
		page.findViewById(R.id.tv_comment_hint).performClick();
		final Dialog box = ShadowDialog.getLatestDialog();
		((EditText) box.findViewById(R.id.et_comment)).setText("我也觉得");
		box.findViewById(R.id.tv_commit).performClick();
		// After the post the list must reach 22 replies, so the new one is the last row, at
		// position 22 because of the leading row.
		assertTrue(scrolledToRows(list, 22));
		assertEquals("我也觉得", ((TextView) list.findViewHolderForAdapterPosition(22).itemView.findViewById(R.id.tv_content)).getText().toString());
		assertFalse(box.isShowing());
	}
}
