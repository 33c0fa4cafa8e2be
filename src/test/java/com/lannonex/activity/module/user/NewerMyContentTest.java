/*
 * Covers the logged-in user's own content screens: posts, collection, reading history and replies,
 * each read through its RecyclerView's adapter. Lists load asynchronously, so adapterOf waits for
 * a minimum row count before rows are read, and changes are confirmed both in the adapter and in
 * 老猫's record from NewerLoginTest.user. Fragments inside host screens are found by scanning the
 * support fragment manager after the main looper is idled.
 */
package com.lannonex.activity.module.user;

import static com.lannonex.activity.module.user.NewerLoginTest.logInAsMaomao;
import static com.lannonex.activity.module.user.NewerLoginTest.type;
import static com.lannonex.activity.module.user.NewerLoginTest.until;
import static com.lannonex.activity.module.user.NewerLoginTest.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lannonex.activity.R;
import com.lannonex.activity.TestBackend;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.module.home.adapter.PostAdapter;
import com.lannonex.activity.module.user.collection.MyCollectionActivity;
import com.lannonex.activity.module.user.fragment.ReplyFragment;
import com.lannonex.activity.module.user.fragment.ViewHistoryFragment;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The newer version's "my content" screens: my posts, my collection, my reading history. */
@RunWith(RobolectricTestRunner.class)
public class NewerMyContentTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		logInAsMaomao();
	}

	/**
	 * Waits until list has an adapter holding at least rows items, then returns it. On timeout it
	 * returns the adapter as it stands, possibly null, so the failure comes from the caller's cast
	 * or count.
	 */
	private static RecyclerView.Adapter<?> adapterOf(final RecyclerView list, final int rows) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getItemCount() >= rows;
			}
		});
		return list.getAdapter();
	}

	/** My posts, newest first, from the stand-in. */
	@Test
	public void listsMyPosts() throws Exception {
		CollectionActivity mine = Robolectric.buildActivity(CollectionActivity.class,
				new Intent().putExtra("type", "post")).setup().get();
		PostAdapter adapter = (PostAdapter) adapterOf((RecyclerView) mine.findViewById(R.id.rv_collection), 4);
		// Checks for exactly four, not the at-least-four that adapterOf waited for.
		assertEquals(4, adapter.getData().size());
		assertEquals("生活小妙招：衣服上的油渍这样洗", ((Post) adapter.getData().get(0)).getTitle());
	}

	/** A collected post cancelled after the confirmation (a long press on its row). */
	@Test
	public void cancelsACollectedPost() throws Exception {
		MyCollectionActivity collection = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
		final RecyclerView list = (RecyclerView) collection.findViewById(R.id.rv_collection);
		final RecyclerView.Adapter<?> adapter = adapterOf(list, 1);
		// Laid out by hand so that the first row exists as a child view for the long press.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		list.getChildAt(0).performLongClick();
		// The long press opens a MaterialDialog whose positive action cancels the collection; the
		// wait is on the backend's favorites, not on the screen.
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return user("老猫").getAsJsonArray("favorites").size() == 0;
			}
		});
		assertEquals(0, user("老猫").getAsJsonArray("favorites").size());
	}

	/** The reading history: the selected record deleted (nothing selected is refused), then all cleared. */
	@Test
	public void deletesAndClearsTheHistory() throws Exception {
		// Adds post 2002 to 老猫's read list before the screen opens, so the history holds two
		// records with 2002 shown first. Deleting that selected first row leaves read as [2001],
		// which the checks below confirm.
		user("老猫").getAsJsonArray("read").add(2002);
		ViewHistoryActivity history = Robolectric.buildActivity(ViewHistoryActivity.class).setup().get();
		// Idled so the activity's fragments are attached before the fragment manager is scanned.
		shadowOf(Looper.getMainLooper()).idle();
		ViewHistoryFragment posts = null;
		// Keeps the first ViewHistoryFragment found; if there is none, posts stays null and the
		// next line fails.
		for (Fragment f : history.getSupportFragmentManager().getFragments()) {
			posts = posts == null && f instanceof ViewHistoryFragment ? (ViewHistoryFragment) f : posts;
		}
		final PostAdapter adapter = (PostAdapter) adapterOf((RecyclerView) posts.getView().findViewById(R.id.rv_collection), 2);
		assertEquals("一个冷笑话：为什么海是蓝色的", ((Post) adapter.getData().get(0)).getTitle());

		history.findViewById(R.id.tv_toolbar_rigth).performClick();
		posts.getView().findViewById(R.id.delete_btn).performClick();
		NewerLoginTest.untilToast("亲，请先选择删除条目哦~");
		((Post) adapter.getData().get(0)).setSelected(true);
		posts.getView().findViewById(R.id.delete_btn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getData().size() == 1;
			}
		});
		assertEquals(1, user("老猫").getAsJsonArray("read").size());
		assertEquals(2001, user("老猫").getAsJsonArray("read").get(0).getAsInt());

		// Clearing also goes through a confirmation, and the wait needs both the backend list and
		// the adapter to be empty.
		posts.getView().findViewById(R.id.clear_btn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return user("老猫").getAsJsonArray("read").size() == 0 && adapter.getData().isEmpty();
			}
		});
		assertEquals(0, adapter.getData().size());
	}

	/** My replies (ReplyFragment in a plain host): each row the post replied to and what I wrote. */
	@Test
	public void listsMyReplies() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ReplyFragment replies = new ReplyFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, replies).commitNow();
		RecyclerView list = (RecyclerView) replies.getView().findViewById(R.id.rlvReply);
		RecyclerView.Adapter<?> adapter = adapterOf(list, 5);
		assertEquals(5, adapter.getItemCount());
		list.measure(0, 0);
		// The 2000 pixel height leaves room for rows. Only the first row is checked: its text must
		// begin with 发表评论： and serves as the failure message.
		list.layout(0, 0, 480, 2000);
		String content = ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString();
		org.junit.Assert.assertTrue(content, content.startsWith("发表评论："));
	}

	/**
	 * The replies screen (MyReCommentActivity): its 帖子 page lists my replies.
	 */
	@Test
	public void showsMyRepliesOnTheRepliesScreen() throws Exception {
		FragmentActivity replies = Robolectric.buildActivity(MyReCommentActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ReplyFragment posts = null;
		// Unlike the scan in deletesAndClearsTheHistory, this keeps the last ReplyFragment found;
		// if there is none, posts stays null and the next line fails.
		for (Fragment f : replies.getSupportFragmentManager().getFragments()) {
			posts = f instanceof ReplyFragment ? (ReplyFragment) f : posts;
		}
		RecyclerView.Adapter<?> adapter = adapterOf((RecyclerView) posts.getView().findViewById(R.id.rlvReply), 5);
		assertEquals(5, adapter.getItemCount());
	}
}
