/*
 * Tests the user's own lists while logged in against the test backend: followed people, collected
 * posts, read history, and the user's posts and replies. Each screen hosts an
 * AbstractMainFragement, which is found after idling the main looper. The test waits for the
 * expected row count, then checks that tapping rows starts the right screen. The collection test
 * also confirms that a deletion empties the favorites array stored on the backend.
 */
package com.lannonex.activity;

import static com.lannonex.activity.AccountSteps.login;
import static com.lannonex.activity.AccountSteps.menu;
import static com.lannonex.activity.AccountSteps.row;
import static com.lannonex.activity.AccountSteps.rows;
import static com.lannonex.activity.AccountSteps.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.lannonex.fragments.AbstractMainFragement;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** My lists, each opened as the main screen's user pop-up opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		login("老猫", "maomao123");
	}

	/**
	 * Idles the main looper first, so the fragment transaction has committed and findFragmentById
	 * can find the fragment.
	 */
	private static ListView list(FragmentActivity activity, int container) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		return ((AbstractMainFragement) activity.getSupportFragmentManager().findFragmentById(container)).getListView();
	}

	private static void waitRows(final ListView list, final int n) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == n;
			}
		});
		// After the wait, the count is asserted again, so a wait that ends with the wrong count
		// fails with the expected and actual numbers.
		assertEquals(n, rows(list));
	}

	/**
	 * Each call consumes one started intent, so the calls must follow the clicks in the same
	 * order.
	 */
	private static String opened(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static String title(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	@Test
	public void followedPeopleOpenTheUserAndTheirPost() throws Exception {
		MyFollowListActivity activity = Robolectric.buildActivity(MyFollowListActivity.class).setup().get();
		ListView list = list(activity, R.id.equpment_fragment_content);
		waitRows(list, 1);
		assertEquals("小鱼儿", title(list, 0, R.id.tv_follow_name));
		assertEquals("我关注的人(1)", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
		// Passing getHeaderViewsCount as the position hits the first post whatever the number of
		// header rows.
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		assertEquals(UserTaHiActivity.class.getName(), opened(activity));
		row(list, 0).findViewById(R.id.tv_follow_mood).performClick();
		assertEquals(PostDetailActivity.class.getName(), opened(activity));

		// The toolbar action opens a second follow list for a result, and building it from that
		// intent shows the other list with 2 entries.
		menu(activity.toolbar, R.id.action_btn);
		Intent interesting = shadowOf(activity).getNextStartedActivityForResult().intent;
		MyFollowListActivity people = Robolectric.buildActivity(MyFollowListActivity.class, interesting).setup().get();
		waitRows(list(people, R.id.equpment_fragment_content), 2);
	}

	@Test
	public void collectedPostsAreDeletedInEditMode() throws Exception {
		MyCollecListActivity activity = Robolectric.buildActivity(MyCollecListActivity.class).setup().get();
		ListView list = list(activity, R.id.equpment_fragment_content);
		waitRows(list, 1);
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		assertEquals(PostDetailActivity.class.getName(), opened(activity));

		// The first tap turns on edit mode, shown by the button reading 完成 and a delete icon on
		// each row.
		activity.deleteButton.performClick();
		assertEquals("完成", activity.deleteButton.getText().toString());
		View delete = row(list, 0).findViewById(R.id.iv_notice_del);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		waitRows(list, 0);
		// The collection is checked on the backend's first user, whose favorites must be empty
		// after the confirmed deletion.
		assertEquals(0, BackendServer.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("favorites").size());
	}

	@Test
	public void readHistoryOpensThePost() throws Exception {
		MyReadedListActivity activity = Robolectric.buildActivity(MyReadedListActivity.class).setup().get();
		ListView list = list(activity, R.id.equpment_fragment_content);
		waitRows(list, 1);
		assertEquals("办公室里最奇葩的同事是什么样的？", title(list, 0, R.id.tv_pub_title));
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		assertEquals(PostDetailActivity.class.getName(), opened(activity));
	}

	@Test
	public void myPostsAndMyRepliesOpenThePost() throws Exception {
		MyTieziListActivity activity = Robolectric.buildActivity(MyTieziListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView posts = ((AbstractMainFragement) activity.fragments.get(0)).getListView();
		waitRows(posts, 4);
		posts.performItemClick(row(posts, 0), posts.getHeaderViewsCount(), 0);
		assertEquals(PostDetailActivity.class.getName(), opened(activity));

		// Selecting tab 1 and idling lets the second fragment be created before its list is read.
		activity.tabLayout.selectTab(1);
		shadowOf(Looper.getMainLooper()).idle();
		ListView replies = ((AbstractMainFragement) activity.fragments.get(1)).getListView();
		waitRows(replies, 5);
		replies.performItemClick(row(replies, 0), replies.getHeaderViewsCount(), 0);
		assertEquals(PostDetailActivity.class.getName(), opened(activity));
	}
}
