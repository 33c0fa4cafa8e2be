/*
 * Robolectric tests of CollectActivity's three tabs (collected posts, videos and short videos),
 * run against TestBackend with the test account logged in. tab finds a tab's fragment by class
 * among the attached fragments. openWithOnePost starts the screen and waits until the posts tab's
 * adapter, reached through initDefaultImages, holds its single post. Edit mode is entered through
 * the toolbar's right view before anything is selected or cancelled.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.module.collect.view.activity.CollectActivity;
import com.lannonex.activity.module.collect.view.fragment.CollectDouyinVideoFragment;
import com.lannonex.activity.module.collect.view.fragment.CollectPostFragment;
import com.lannonex.activity.module.collect.view.fragment.CollectVideoFragment;
import com.lannonex.activity.module.douyinvideo.bean.DouYinVideoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The newer collections screen: the collected posts, videos and short videos of the user, and cancelling one. */
@RunWith(RobolectricTestRunner.class)
public class NewerCollectionsTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		AccountSteps.login("老猫", "maomao123");
	}

	@SuppressWarnings("unchecked")
	private static <T extends Fragment> T tab(CollectActivity screen, Class<T> type) {
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return (T) f;
			}
		}
		return null;
	}

	/** The collections screen, once its posts tab lists the one collected post. */
	private static CollectActivity openWithOnePost() throws Exception {
		final CollectActivity screen = Screens.start(CollectActivity.class, new Intent());
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				CollectPostFragment posts = tab(screen, CollectPostFragment.class);
				// initDefaultImages returns the tab's list adapter; the wait ends once the load
				// has put exactly one post in it.
				return posts != null && posts.initDefaultImages().getData().size() == 1;
			}
		}));
		return screen;
	}

	/** The three tabs list what the user collected; a selected post is cancelled in edit mode. */
	@Test
	public void listsCollectionsAndCancelsOne() throws Exception {
		final CollectActivity screen = openWithOnePost();
		final CollectPostFragment posts = tab(screen, CollectPostFragment.class);
		// The one collected post has id 2003, and the videos tab shows its empty text.
		assertEquals("2003", ((Post) posts.initDefaultImages().getData().get(0)).getId());
		assertEquals(View.VISIBLE, tab(screen, CollectVideoFragment.class).getView().findViewById(R.id.tv_empty).getVisibility());

		// The toolbar's right view enters edit mode and shows the bottom bar with select-all and
		// delete.
		screen.findViewById(R.id.tv_toolbar_right).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_bottom).getVisibility());
		screen.findViewById(R.id.tv_select_all).performClick();
		assertTrue(((Post) posts.initDefaultImages().getData().get(0)).isSelected());
		// Delete cancels the selected post. The list empties asynchronously, and then the posts
		// tab shows its empty text.
		screen.findViewById(R.id.tv_delete).performClick();
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				return posts.initDefaultImages().getData().isEmpty();
			}
		}));
		assertEquals(View.VISIBLE, posts.getView().findViewById(R.id.tv_empty).getVisibility());

		((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(2);
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				CollectDouyinVideoFragment videos = tab(screen, CollectDouyinVideoFragment.class);
				return videos != null && videos.initDefaultImages().getData().size() == 2;
			}
		}));
		assertEquals("橘猫跳上冰箱失败",
				((DouYinVideoEntity) tab(screen, CollectDouyinVideoFragment.class).initDefaultImages().getData().get(0)).getTitle());

		// A second CollectActivity loads again from the server. Its posts tab still being empty
		// after 500 ms shows that the cancellation was stored, not only removed from the first
		// screen's list.
		CollectActivity again = Screens.start(CollectActivity.class, new Intent());
		Screens.settle(500);
		assertTrue(tab(again, CollectPostFragment.class).initDefaultImages().getData().isEmpty());
	}

	private static View row(CollectPostFragment posts) throws Exception {
		Screens.settle(100);
		// The first post row comes after the adapter's header views, so its adapter position
		// equals the header count; for example, one header puts it at position 1. The settle
		// before the lookup lets a click or a mode change reach the views.
		return ((android.support.v7.widget.RecyclerView) posts.getView().findViewById(R.id.grlv_post))
				.findViewHolderForAdapterPosition(posts.initDefaultImages().getHeaderLayoutCount()).itemView;
	}

	private static android.widget.CheckBox mark(CollectPostFragment posts) throws Exception {
		return (android.widget.CheckBox) row(posts).findViewById(R.id.cb_select);
	}

	/** In edit mode each collected post shows a check box; a tapped post is checked, and so is 全选 with all checked. */
	@Test
	public void editModeMarksATappedPost() throws Exception {
		final CollectActivity screen = openWithOnePost();
		CollectPostFragment posts = tab(screen, CollectPostFragment.class);
		screen.findViewById(R.id.tv_toolbar_right).performClick();
		assertEquals(View.VISIBLE, mark(posts).getVisibility());
		assertFalse(mark(posts).isChecked());
		// In edit mode, tapping the row checks its box. Since the only post is now checked, the
		// select-all box is checked too.
		row(posts).performClick();
		assertTrue(mark(posts).isChecked());
		assertTrue(((android.widget.CheckBox) screen.findViewById(R.id.cb_select_all)).isChecked());
	}
}
