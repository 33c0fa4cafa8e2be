/*
 * Exercises the video tab fragment and the full-screen player against the test backend, on a
 * network set to Wi-Fi. The tab test waits for the first page of 15 posts, dismisses the first-use
 * tip with a touch, and advances the main looper clock in 100 ms steps, because the player's
 * progress runs on that looper. It checks the progress rises and then starts over, and that
 * scrolling near the end loads 3 more posts. The player test builds two posts by hand, opens the
 * player at the second one, opens its comments from the count view, and sends a comment through
 * the input dialog.
 */
package com.lannonex.activity;

import static com.lannonex.activity.PostTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.module.video.VideoPlayActivity;
import com.lannonex.activity.module.video.fragment.VideoPlayViewFragment;
import com.lannonex.activity.utils.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

	@Before
	public void setUp() {
		TestBackend.start();
		// Both tests run with the network reported as Wi-Fi.
		Screens.onWifi();
	}

	/** The main looper's clock moves on by millis (the player stand-in plays on it). */
	private static void clock(long millis) {
		// The looper advances in 100 ms slices so that every runnable due inside the span runs at
		// its step. A span that isn't a multiple of 100 rounds up; 8000 ms gives 80 steps, and 150
		// ms would give 2.
		for (long t = 0; t < millis; t += 100) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		}
	}

	private static int progress(RecyclerView list, int position) {
		// Reads the progress bar of a row that is already laid out; a row that isn't laid out
		// fails here with a NullPointerException.
		return ((ProgressBar) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.pb_progress)).getProgress();
	}

	/** The video tab lists the stand-in's videos; after the tip is touched the first one plays (prepared, playing) and starts over when done; the next page comes near the end. */
	@Test
	public void tabListsVideosPlaysOneAndLoadsTheNextPage() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final VideoPlayViewFragment tab = new VideoPlayViewFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		final View root = host.findViewById(android.R.id.content);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Screens.layout(root);
				// The tab is ready once all 15 posts of the first page are in and a current post
				// has been picked.
				return tab.getPosts().size() == 15 && tab.getCurrentPost() != null;
			}
		}));
		assertEquals("猫咪第一次见雪", tab.getPosts().get(0).getTitle());
		assertEquals(tab.getPosts().get(0), tab.getCurrentPost());
		final RecyclerView list = host.findViewById(R.id.rlv_video);
		View first = list.getLayoutManager().findViewByPosition(0);
		assertEquals("猫咪第一次见雪", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());

		// The first-use tip covers the video until it is touched; then it plays.
		View tip = host.findViewById(R.id.tip_shade);
		assertEquals(View.VISIBLE, tip.getVisibility());
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN is enough to hide the tip; no UP event is sent.
		tip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.GONE, tip.getVisibility());
		// Gives the player time to prepare; once prepared, the loading spinner of row 0 is gone.
		Screens.settle(400);
		Screens.layout(root);
		assertEquals(View.GONE, first.findViewById(R.id.pb_loading).getVisibility());
		clock(8000);
		int playing = progress(list, 0);
		// After 8 s the progress must be above 30 and below 100, so the video is playing and
		// hasn't ended.
		assertTrue("progress " + playing, playing > 30 && playing < 100);
		clock(8000);
		// Another 8 s goes past the end, and a lower value than before shows the video started
		// over.
		assertTrue("started over: " + progress(list, 0), progress(list, 0) < playing);

		// Near the end of the first page the next one is asked for.
		list.scrollToPosition(12);
		Screens.layout(root);
		list.scrollBy(0, 10);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// 18 is the first page's 15 plus the 3 posts of the second page.
				return tab.getPosts().size() == 18;
			}
		}));
		assertEquals("周末骑行三十公里", tab.getPosts().get(17).getTitle());
	}

	/** The full-screen player opens at the chosen video; its comments open from the count and a sent comment shows in them. */
	@Test
	public void fullScreenPlayerShowsCommentsAndSendsOne() throws Exception {
		login("小鱼儿", "fish2024", 1002);
		AppUtils.UserSession.setMobileBound(true);
		// Two posts built by hand, each with comment count "1" and its own play URL, so the player
		// needs no list request.
		ArrayList<Post> videos = new ArrayList<>();
		for (String[] v : new String[][] {{"7001", "猫咪第一次见雪"}, {"7002", "早高峰地铁里的吉他手"}}) {
			Post post = new Post();
			post.setId(v[0]);
			post.setTitle(v[1]);
			post.setCommentNum("1");
			com.lannonex.activity.common.bean.Video video = new com.lannonex.activity.common.bean.Video();
			video.setPlayUrl("http://9890.vod.myqcloud.com/video/" + v[0] + ".mp4");
			post.setVideo(video);
			videos.add(post);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
				.putParcelableArrayListExtra("videoList", videos).putExtra("pageType", "type_home")
				.putExtra("pageIndex", 0).putExtra("postion", 1);
		VideoPlayActivity screen = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
		// The player sets FLAG_FULLSCREEN on its window during setup.
		assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		final View root = screen.findViewById(android.R.id.content);
		final RecyclerView list = screen.findViewById(R.id.rlv_video);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Screens.layout(root);
				View item = list.getLayoutManager().findViewByPosition(1);
				// The poll ends when row 1 is laid out and its loading spinner is hidden, meaning
				// that video is prepared.
				return item != null && item.findViewById(R.id.pb_loading).getVisibility() == View.GONE;
			}
		}));

		View item = list.getLayoutManager().findViewByPosition(1);
		// Tapping the comment count opens the comment list, which fills from the backend.
		item.findViewById(R.id.tv_comment_num).performClick();
		final RecyclerView comments = screen.findViewById(R.id.comment_rv);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Screens.layout(root);
				return comments.getAdapter() != null && comments.getAdapter().getItemCount() >= 1;
			}
		}));
		// The input view opens the comment dialog, which ShadowDialog reports as the latest dialog
		// shown.
		screen.findViewById(R.id.input_message).performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.et_comment)).setText("这把吉他我也有");
		input.findViewById(R.id.tv_commit).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Screens.layout(root);
				View top = comments.getLayoutManager().findViewByPosition(0);
				return top != null && "这把吉他我也有".equals(((TextView) top.findViewById(R.id.tv_content)).getText().toString());
			}
		}));
		// Once the comment is sent, the row's count goes from "1" to "2".
		assertEquals("2", ((TextView) list.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_comment_num)).getText().toString());
	}
}
