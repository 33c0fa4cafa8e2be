/*
 * Checks the topic list's hot and new tabs, and the detail screen they open, against the seeded
 * topics. Rows are counted and read through each fragment's ListView with header and footer views
 * excluded. Row 0 is therefore the first topic, whatever the list adds around it.
 */
package com.lannonex.activity;

import static com.lannonex.activity.PostTestSupport.app;
import static com.lannonex.activity.PostTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lannonex.fragments.AbstractMainFragement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Seed topics: 1 职场奇葩说 (hot 980, posts 2001 and 2003), 2 周末干点啥 (newer). */
@RunWith(RobolectricTestRunner.class)
public class TopicListActivityTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	private static ListView list(Object fragment) {
		return ((AbstractMainFragement) fragment).getListView();
	}

	private static String title(ListView list, int row) {
		// Shifts past the header views and builds the row view fresh from the adapter, so the
		// title is read without any layout; row 0 under one header is adapter position 1.
		int position = row + list.getHeaderViewsCount();
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_pub_title)).getText().toString();
	}

	private static int rows(ListView list) {
		// A list with no adapter yet counts as zero rows, so the waits can poll before loading
		// ends.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The topic list's two tabs, then a topic with its hot and new tabs. */
	@Test
	public void listsTopicsAndOpensOneWithItsHotAndNewPosts() throws Exception {
		final TopicListActivity a = Robolectric.buildActivity(TopicListActivity.class).setup().get();
		final ListView hot = list(a.fragments.get(0));
		waitFor("the hot topics", () -> rows(hot) == 2);
		assertEquals("#职场奇葩说#", title(hot, 0));
		a.tabBar.selectTab(1);
		// Idling the main looper lets the tab selection reach the ViewPager before its current
		// item is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, a.viewPager.getCurrentItem());
		final ListView fresh = list(a.fragments.get(1));
		waitFor("the new topics", () -> rows(fresh) == 2);
		assertEquals("#周末干点啥#", title(fresh, 0));

		// Clicks the first topic row; the intent it starts carries that topic's id as the topicId
		// extra.
		hot.performItemClick(null, hot.getHeaderViewsCount(), 0);
		Intent opened = shadowOf(a).getNextStartedActivity();
		assertEquals("1", opened.getStringExtra("topicId"));

		final TopicDetailActivity d = Robolectric.buildActivity(TopicDetailActivity.class, opened).setup().get();
		waitFor("the topic", () -> d.topic != null);
		assertEquals("#职场奇葩说#", d.titleView.getText().toString());
		final ListView hotPosts = list(d.fragments.get(0));
		waitFor("its hot posts", () -> rows(hotPosts) == 2);
		assertEquals("办公室里最奇葩的同事是什么样的？", title(hotPosts, 0));
		d.tabBar.selectTab(1);
		shadowOf(Looper.getMainLooper()).idle();
		final ListView newPosts = list(d.fragments.get(1));
		waitFor("its new posts", () -> rows(newPosts) == 2);
		assertEquals("深夜直播：小区楼下的神秘灯光", title(newPosts, 0));
	}
}
