/*
 * Tests the video detail screen and the video comment sheet. video builds a Post in memory with an
 * id, title, like count 3, comment count and a play URL made from the id, so the screens receive
 * their post directly. The detail test checks the header labels, that playback starts only after
 * preparing, and the recommended list. The comment test hosts VideoCommentFragment in a bare
 * FragmentActivity and reads its RecyclerView through firstText.
 */
package com.lannonex.activity;

import static com.lannonex.activity.PostTestSupport.login;
import static com.lannonex.activity.PostTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lannonex.activity.common.bean.Column;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.bean.Video;
import com.lannonex.activity.module.video.VideoAcuiDetailActivity;
import com.lannonex.activity.module.video.fragment.VideoCommentFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoAcuiDetailTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	private static Post video(String id, String title, String comments) {
		Post post = new Post();
		post.setId(id);
		post.setTitle(title);
		post.setLikedNum("3");
		post.setCommentNum(comments);
		User owner = new User();
		owner.setNickName("小鱼儿");
		post.setOwner(owner);
		post.setColumn(new Column());
		Video video = new Video();
		video.setPlayUrl("http://9890.vod.myqcloud.com/video/" + id + ".mp4");
		post.setVideo(video);
		return post;
	}

	/** The detail page plays the post's video (prepared, then playing), shows its details and the other videos as recommended. */
	@Test
	public void detailPlaysTheVideoAndShowsItsDetails() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoAcuiDetailActivity.class)
				.putExtra("POST_INFO", video("7002", "早高峰地铁里的吉他手", "1"));
		final VideoAcuiDetailActivity screen = Robolectric.buildActivity(VideoAcuiDetailActivity.class, intent).setup().get();
		assertEquals("早高峰地铁里的吉他手", ((TextView) screen.findViewById(R.id.tv_video_title)).getText().toString());
		assertEquals("小鱼儿", ((TextView) screen.findViewById(R.id.tv_user_nickname)).getText().toString());
		assertEquals("3", ((TextView) screen.findViewById(R.id.tv_attention_num)).getText().toString());
		// Right after setup the player is still preparing, so it is not playing yet; the wait
		// below sees playback start.
		assertFalse(screen.getVideoPlayer().isPlaying());
		waitFor("the video playing", () -> screen.getVideoPlayer().isPlaying());
		final ListView recommended = screen.findViewById(R.id.lv_video_recommend);
		// The recommended list fills from the backend, and tv_empty stays gone once that list
		// holds rows.
		waitFor("the recommended videos", () -> recommended.getAdapter().getCount() == 9);
		assertEquals("猫咪第一次见雪", screen.getPosts().get(0).getTitle());
		assertEquals(View.GONE, screen.findViewById(R.id.tv_empty).getVisibility());
	}

	/** The comment sheet lists the video's comments and sends one (an empty one refused), which then leads the list. */
	@Test
	public void commentSheetListsCommentsAndSendsOne() throws Exception {
		// The comment sheet sends as the logged-in user 1002.
		login("小鱼儿", "fish2024", 1002);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		VideoCommentFragment sheet = new VideoCommentFragment();
		sheet.setPost(video("7001", "猫咪第一次见雪", "2"));
		sheet.show(host.getSupportFragmentManager(), "comments");
		// Running pending transactions makes show take effect now, so the sheet's dialog exists
		// for findViewById.
		host.getSupportFragmentManager().executePendingTransactions();
		final RecyclerView list = (RecyclerView) sheet.getDialog().findViewById(R.id.comment_rv);
		assertEquals("已有2条评论", ((TextView) sheet.getDialog().findViewById(R.id.title_tv)).getText().toString());
		// The adapter can report rows before a laid-out row exists at position 0, so both are
		// polled.
		waitFor("the comments", () -> list.getAdapter().getItemCount() >= 2 && firstText(list) != null);
		assertEquals("第一次见雪都这样", firstText(list));

		sheet.getDialog().findViewById(R.id.input_message).performClick();
		// The click adds an input dialog fragment to the sheet's child manager; executing pending
		// transactions lets it be fetched as the first child fragment.
		sheet.getChildFragmentManager().executePendingTransactions();
		android.support.v4.app.DialogFragment input = (android.support.v4.app.DialogFragment) sheet.getChildFragmentManager().getFragments().get(0);
		waitFor("the reply box", () -> input.getDialog() != null);
		// Confirming with an empty box is refused with a toast, and no comment is sent.
		input.getDialog().findViewById(R.id.confrim_btn).performClick();
		assertEquals("评论不能为空哦亲~", ShadowToast.getTextOfLatestToast());
		((EditText) input.getDialog().findViewById(R.id.et_input_message)).setText("雪地里的脚印真好看");
		input.getDialog().findViewById(R.id.confrim_btn).performClick();
		// A sent comment is placed first in the list, and the title count rises from 2 to 3.
		waitFor("the sent comment", () -> "雪地里的脚印真好看".equals(firstText(list)));
		assertEquals("已有3条评论", ((TextView) sheet.getDialog().findViewById(R.id.title_tv)).getText().toString());
	}

	private static String firstText(RecyclerView list) {
		// RecyclerView creates row views only during layout, so each call measures and lays out
		// the list at 1080×1500. Position 0 may still be absent, in which case the result is null.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1500);
		View row = list.getLayoutManager().findViewByPosition(0);
		return row == null ? null : ((TextView) row.findViewById(R.id.tv_content)).getText().toString();
	}
}
