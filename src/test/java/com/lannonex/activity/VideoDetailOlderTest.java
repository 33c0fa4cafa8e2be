/*
 * Drives the video list fragment and the video detail activity against the test backend, with each
 * test starting the backend first. The list test hosts the fragment in a bare activity, waits for
 * the adapter's data to fill, lays the view out so rows exist, then taps the first row and checks
 * the intent it starts. The detail test sets up the session, opens the detail screen for video
 * 7001, and waits for its comments and media to load. It then checks that an empty send only
 * toasts, and that a written comment lands at the top and clears the input.
 */
package com.lannonex.activity;

import static com.lannonex.activity.PostTestSupport.login;
import static com.lannonex.activity.PostTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.bean.video.MediaBean;
import com.lannonex.activity.bean.video.VideoBean;
import com.lannonex.activity.bean.video.VideoCommentBean;
import com.lannonex.activity.module.video.VideoDetailActivity;
import com.lannonex.activity.module.video.fragment.VideoFragment;
import com.lannonex.activity.utils.AppUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older generation's video list (VideoFragment) and video detail (VideoDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailOlderTest {

	@Before
	public void setUp() {
		// Started before each test, so the requests the screens send on creation get answers from
		// the backend's data.
		TestBackend.start();
	}

	/** The list comes from the stand-in; a tap on a row opens that video's detail. */
	@Test
	public void listShowsVideosAndARowOpensTheDetail() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow runs the transaction at once, so the fragment's views, including
		// R.id.rv_video, can be found on the next lines.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VideoFragment()).commitNow();
		final View root = host.findViewById(android.R.id.content);
		final RecyclerView list = host.findViewById(R.id.rv_video);
		@SuppressWarnings("unchecked")
		final List<VideoBean> videos = ((BaseQuickAdapter<VideoBean, ?>) list.getAdapter()).getData();
		// 18 is the size of the list the backend returns for this request; the wait ends only when
		// all of them are in.
		waitFor("the videos", () -> videos.size() == 18);
		// Rows are created only by a layout pass, and findViewByPosition returns null without one.
		Screens.layout(root, 1080, 1920);
		View row = list.getLayoutManager().findViewByPosition(0);
		assertEquals("猫咪第一次见雪", ((TextView) row.findViewById(R.id.tv_video_content)).getText().toString());

		row.performClick();
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
		// 7001 is the id of the first video in the backend's list, and the row at position 0
		// passes it under the "id" extra.
		assertEquals(7001L, next.getLongExtra("id", 0));
	}

	/** The detail shows the video and its comments; an empty comment is refused, a sent one shows first. */
	@Test
	public void detailShowsTheVideoAndSendsAComment() throws Exception {
		// The session is set before the activity is built, as a logged-in user with
		// setMobileBound(true), since sending a comment reads it.
		login("小鱼儿", "fish2024", 1002);
		AppUtils.UserSession.setMobileBound(true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("id", 7001L);
		VideoDetailActivity screen = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
		final RecyclerView comments = screen.findViewById(R.id.rv_video_detail);
		final RecyclerView media = screen.findViewById(R.id.rv_video_cover);
		@SuppressWarnings("unchecked")
		final List<VideoCommentBean> shown = ((BaseQuickAdapter<VideoCommentBean, ?>) comments.getAdapter()).getData();
		// Both parts load on their own, so the test waits for the two comments and for the media
		// adapter to be set before it reads either.
		waitFor("the video and its comments", () -> shown.size() == 2 && media.getAdapter() != null);
		assertEquals("猫咪第一次见雪", ((TextView) screen.findViewById(R.id.tv_video_content)).getText().toString());
		// The first media entry's URL must point at an .mp4 file, which shows the media list holds
		// the video itself and not only its cover.
		assertTrue(((BaseQuickAdapter<MediaBean, ?>) media.getAdapter()).getData().get(0).getUrl().endsWith(".mp4"));

		screen.findViewById(R.id.tv_send).performClick();
		// With the input still empty, the send only toasts; the comment count stays at 2.
		assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.et_input)).setText("雪地里的猫爪印");
		screen.findViewById(R.id.tv_send).performClick();
		// A sent comment goes in at index 0, ahead of the older ones, so the count moves from 2 to
		// 3 and the first body is the new text.
		waitFor("the comment", () -> shown.size() == 3 && "雪地里的猫爪印".equals(shown.get(0).getBody()));
		// After a send succeeds the input is emptied.
		assertEquals("", ((EditText) screen.findViewById(R.id.et_input)).getText().toString());
	}
}
