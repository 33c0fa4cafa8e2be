/*
 * Covers two screens that list a user's videos, both against the test backend. For another user's
 * videos, the fragment gets that user's id and name before it is added, waits for the 6 posts,
 * then calls the item click listener directly and checks the intent that opens the full-screen
 * player. For the logged-in user's own videos, the grid is switched to edit mode, the first item's
 * delete button is tapped and confirmed, and the data should drop from 6 to 5. The first data row
 * is found at the adapter's header count, because header views take the positions before it.
 */
package com.lannonex.activity;

import static com.lannonex.activity.PostTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.module.video.VideoPlayActivity;
import com.lannonex.activity.module.video.VideoUserActivity;
import com.lannonex.activity.module.video.fragment.OtUserVideoFragment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoUserTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/** Another user's videos (OtUserVideoFragment) list that user's videos from the stand-in; one opens the full-screen player at it. */
	@Test
	public void otherUsersVideosOpenThePlayer() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final OtUserVideoFragment videos = new OtUserVideoFragment();
		// The id and name are set before the fragment is added, so they are already in place when
		// it loads.
		videos.setUserId("1001");
		videos.setUserName("老猫");
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, videos).commitNow();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// 6 is the number of videos the backend has for this user.
				return videos.getPosts().size() == 6;
			}
		}));
		assertEquals("猫咪第一次见雪", videos.getPosts().get(0).getTitle());
		BaseQuickAdapter adapter = videos.getAdapter();
		// The listener is called directly with a null view and position 1, so no row has to be
		// laid out first.
		adapter.getOnItemClickListener().onItemClick(adapter, null, 1);
		// nextStarted is given the class to look for, and the result is checked for null before
		// its extras are read.
		Intent opened = Screens.nextStarted(VideoPlayActivity.class);
		assertNotNull(opened);
		assertEquals("type_other", opened.getStringExtra("pageType"));
		// The player reads the clicked position from the key "postion", spelled as the player
		// reads it, here 1.
		assertEquals(1, opened.getIntExtra("postion", -1));
		ArrayList<Post> list = opened.getParcelableArrayListExtra("videoList");
		// The whole list is passed, and index 1 is the clicked video, so the player can open at it
		// and scroll to the others.
		assertEquals("老街的修表摊", list.get(1).getTitle());
	}

	/** "my videos" (VideoUserActivity) lists the logged-in user's uploads with their lengths; one is deleted after the confirm dialog. */
	@Test
	public void myVideosDeleteOne() throws Exception {
		login("小鱼儿", "fish2024", 1002);
		// Only a login is needed here, and no setMobileBound, because this test sends no comment.
		VideoUserActivity screen = Robolectric.buildActivity(VideoUserActivity.class).setup().get();
		final View root = screen.findViewById(android.R.id.content);
		final RecyclerView grid = screen.findViewById(R.id.gv_video);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Screens.layout(root);
				// The grid's adapter may still be null until the first load returns, so the poll
				// checks it before reading the data.
				return grid.getAdapter() != null && ((BaseQuickAdapter) grid.getAdapter()).getData().size() == 6;
			}
		}));
		// Tapping edit makes each item's delete button visible; the next poll waits for that.
		screen.findViewById(R.id.tv_video_user_edit).performClick();
		final View[] first = new View[1];
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Screens.layout(root);
				// With one header, for example, the first video sits at layout position 1, not 0.
				first[0] = grid.getLayoutManager().findViewByPosition(((BaseQuickAdapter) grid.getAdapter()).getHeaderLayoutCount());
				return first[0] != null && first[0].findViewById(R.id.video_user_item_delete).getVisibility() == View.VISIBLE;
			}
		}));
		// The first video's length is shown as "00:15", minutes and seconds.
		assertEquals("00:15", ((TextView) first[0].findViewById(R.id.tv_video_length)).getText().toString());
		first[0].findViewById(R.id.video_user_item_delete).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The item is removed only after the positive button of the confirm dialog is pressed.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// 6 videos before the delete and 5 after it.
				return ((BaseQuickAdapter) grid.getAdapter()).getData().size() == 5;
			}
		}));
	}
}
