/*
 * Opens the comment-thread screen for one floor of a post, using the extras a mixture post's
 * comment row passes, and checks the floor, its reply and sending a reply. Rows appear only after
 * layout and scrolling, so every read goes through the text helper, which scrolls to a position,
 * lays out again and reads that row's content view. Each wait re-runs the layout inside its poll,
 * because the list keeps changing while the answers arrive.
 */
package com.lannonex.activity;

import static com.lannonex.activity.PostTestSupport.login;
import static com.lannonex.activity.PostTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannonex.activity.module.video.VideoCommentDetailActivity;
import com.lannonex.activity.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailsTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/** A floor's thread, as the mixture post's comment rows open it: the floor, its replies, a reply sent (an empty one refused). */
	@Test
	public void commentThreadShowsRepliesAndSendsOne() throws Exception {
		login("小鱼儿", "fish2024", 1002);
		AppUtils.UserSession.setMobileBound(true);
		// Every extra the screen reads is given: the post id and floor id, the sub type, the post
		// type, the title and the floor's position.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCommentDetailActivity.class)
				.putExtra("subId", 2001L).putExtra("replyId", 5001L).putExtra("subType", "dzh")
				.putExtra("type", "MIXTURE").putExtra("title", "1楼").putExtra("position", 1);
		VideoCommentDetailActivity screen = Robolectric.buildActivity(VideoCommentDetailActivity.class, intent).setup().get();
		final View root = screen.findViewById(android.R.id.content);
		final RecyclerView list = screen.findViewById(R.id.rv_video_comment);
		// The layout runs inside the poll because each answer that arrives changes the rows, and a
		// stale layout would show none of them.
		waitFor("the thread", () -> {
			Screens.layout(root, 1080, 1920);
			// At least 3 items, because the adapter's count can include the load-more row next to
			// the floor and its reply.
			return list.getAdapter().getItemCount() >= 3;
		});
		// Position 0 holds the floor itself and position 1 holds its first reply.
		assertEquals("我们公司有人在工位上养乌龟。", text(root, list, 0));
		assertEquals("乌龟比同事安静多了。", text(root, list, 1));

		// Pressing send with no text only shows the empty-comment toast.
		screen.findViewById(R.id.tv_send).performClick();
		assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.et_input)).setText("它叫什么名字？");
		screen.findViewById(R.id.tv_send).performClick();
		waitFor("the reply", () -> {
			Screens.layout(root, 1080, 1920);
			// Here a sent reply is added at the end of the thread, at index 3, not at the top as
			// on the video detail screen.
			return list.getAdapter().getItemCount() >= 4 && "它叫什么名字？".equals(text(root, list, 3));
		});
		assertEquals("", ((EditText) screen.findViewById(R.id.et_input)).getText().toString());
	}

	/**
	 * Returns the content text at a position, or null if that row isn't laid out or has no content
	 * view, so the wait above can poll it safely. For example, while the reply is still on its
	 * way, position 3 may be the load-more row and yield null.
	 */
	private static String text(View root, RecyclerView list, int position) {
		list.scrollToPosition(position);
		Screens.layout(root, 1080, 1920);
		View row = list.getLayoutManager().findViewByPosition(position);
		// a row without a text is the load-more row, shown while the answer is on its way
		View content = row == null ? null : row.findViewById(R.id.tv_content);
		return content == null ? null : ((TextView) content).getText().toString();
	}
}
