/*
 * Robolectric tests of post comments: PostCommentActivity's list with its page picker, sorting,
 * poster-only filter, likes and writing, and ChildCommentActivity's replies. Each test starts its
 * screen through start, which keeps the controller in the screen field so tearDown can pause, stop
 * and destroy it. seedReplies appends comments directly to BackendServer.data() before the screen
 * starts. waitUntil polls through Screens.waitFor because every load is answered asynchronously.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.module.home.ui.ChildCommentActivity;
import com.lannonex.activity.module.home.ui.PostCommentActivity;
import com.lannonex.activity.module.selectMedia.SelectMediaActivity;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.medialoader.Media;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewerCommentsTest {

	/**
	 * The comment screen a test starts; destroyed after it, so a picture that loads late no longer
	 * lays out its window (whose keyboard listener then ran in the next test's start, before its
	 * application existed).
	 */
	private ActivityController<? extends Activity> screen;

	@Before
	public void setUp() {
		TestBackend.start();
	}

	@After
	public void tearDown() {
		// JUnit makes a new instance for each test, so screen is null unless this test called
		// start.
		if (screen != null) {
			screen.pause().stop().destroy();
		}
	}

	/** Starts the screen as Screens.start does, and keeps it for tearDown. */
	private <T extends Activity> T start(Class<T> type, Intent intent) {
		// Only the last screen a test starts is kept here, so only that one is torn down.
		ActivityController<T> started = Screens.startController(type, intent);
		screen = started;
		return started.get();
	}

	private static void waitUntil(Callable<Boolean> condition) throws Exception {
		assertTrue(Screens.waitFor(condition));
	}

	/** Post 2001 as the detail page hands it on (its poster 老猫, uid 1001). */
	private static Post post2001(int comments) {
		// Sets only the fields that the comment screens read. With 23 comments, the test expects
		// two pages, of 20 and 3 comments.
		Post post = new Post();
		post.setId("2001");
		post.setTitle("办公室里最奇葩的同事是什么样的？");
		post.setCommentNum("" + comments);
		post.setLikedNum("1");
		User owner = new User();
		owner.setId("1001");
		post.setOwner(owner);
		return post;
	}

	/** More comments of 小鱼儿 under post 2001 (or replies under a comment). */
	private static void seedReplies(int count, long parent) {
		// Each seeded comment belongs to post 2001 and uid 1002, with replyId 6000+i, floor 10+i
		// and a postTime one higher than the previous, so the last one seeded is the newest.
		// Parent 0 makes top-level comments; 5001 makes replies under that comment.
		JsonArray replies = BackendServer.data().getAsJsonArray("replies");
		for (int i = 0; i < count; i++) {
			JsonObject c = new JsonObject();
			c.addProperty("replyId", 6000 + i);
			c.addProperty("subId", 2001);
			c.addProperty("uid", 1002);
			c.addProperty("floor", 10 + i);
			c.addProperty("parent", parent);
			c.addProperty("body", "补充第" + i + "条");
			c.addProperty("postTime", 1717300000000L + i);
			c.add("praise", new JsonArray());
			replies.add(c);
		}
	}

	private static String firstContent(PostCommentActivity a) {
		// Returns null on an empty list, so the waits can compare with equals on a literal without
		// throwing.
		return a.getComments().isEmpty() ? null : a.getComments().get(0).getContent();
	}

	/** All comments paged by the picker, sorted both ways, the poster's only (refused on an anonymous post), a like, a comment with a picture that shows afterwards; an empty one is refused. */
	@Test
	public void listsSortsFiltersPagesLikesAndWritesComments() throws Exception {
		// The 20 seeded comments plus three the backend already holds make the 23 passed as the
		// post's comment count.
		seedReplies(20, 0);
		PostTestSupport.login("老猫", "maomao123", 1001);
		UserSession.setBindMobile(true);
		final PostCommentActivity a = start(PostCommentActivity.class, new Intent().putExtra("post_info", post2001(23)));
		// The first page holds 20 comments, oldest first, so it opens with a comment the backend
		// already had rather than a seeded one.
		waitUntil(() -> a.getComments().size() == 20);
		assertEquals("我们公司有人在工位上养乌龟。", firstContent(a));
		assertEquals(2, a.getPageCount());

		// the page picker: the last page
		a.findViewById(R.id.tv_skip).performClick();
		a.findViewById(R.id.tv_skip_last).performClick();
		// Page 2 holds the remaining 3 of the 23 comments.
		waitUntil(() -> a.getPage() == 2 && a.getComments().size() == 3);

		// newest first
		a.findViewById(R.id.ll_sort_top).performClick();
		waitUntil(() -> "补充第19条".equals(firstContent(a)));

		// the poster's only: refused while the post is anonymous
		a.getPost().setHidden(true);
		a.findViewById(R.id.ll_comment_owner_top).performClick();
		assertEquals("匿名帖子无法查看楼主回复", ShadowToast.getTextOfLatestToast());
		a.getPost().setHidden(false);
		a.findViewById(R.id.ll_comment_owner_top).performClick();
		waitUntil(() -> a.getComments().size() == 1 && "1001".equals(a.getComments().get(0).getSender().getId()));

		// back to all, newest first; like the newest comment
		a.findViewById(R.id.ll_comment_all_top).performClick();
		waitUntil(() -> "补充第19条".equals(firstContent(a)));
		// Child 0 of the list is the row of the newest comment, and tv_like_num on it is the like
		// control.
		View newest = ((RecyclerView) a.findViewById(R.id.rlv_comment)).getChildAt(0);
		assertEquals("补充第19条", ((TextView) newest.findViewById(R.id.tv_content)).getText().toString());
		newest.findViewById(R.id.tv_like_num).performClick();
		// seedReplies appended 6000..6019: the newest is the last
		JsonArray stored = BackendServer.data().getAsJsonArray("replies");
		JsonObject liked = stored.get(stored.size() - 1).getAsJsonObject();
		assertEquals(6019, liked.get("replyId").getAsInt());
		// The like is checked in the stored JSON, whose praise array must come to hold only uid
		// 1001, and on the screen, whose first comment must read as liked.
		waitUntil(() -> liked.getAsJsonArray("praise").toString().equals("[1001]") && a.getComments().get(0).isLiked());

		// an empty comment is refused
		((EditText) a.findViewById(R.id.et_input)).setText("   ");
		a.findViewById(R.id.tv_send).performClick();
		assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());

		// a comment with a picture the picker hands back, shown first afterwards
		Media picture = new Media();
		picture.setPath(PostTestSupport.pictureFile("comment.png"));
		ArrayList<Media> pictures = new ArrayList<>();
		pictures.add(picture);
		// receiveResult answers the picker's intent with RESULT_OK and the Media list under
		// "data".
		shadowOf(a).receiveResult(tapPlus(a).intent, Activity.RESULT_OK, new Intent().putExtra("data", pictures));
		((EditText) a.findViewById(R.id.et_input)).setText("同事把键盘带回家了");
		Screens.settle(1000); // tv_send takes one tap a second
		a.findViewById(R.id.tv_send).performClick();
		// The new comment must appear first, sent by uid 1001, with one image whose URL lies under
		// the upload path.
		waitUntil(() -> "同事把键盘带回家了".equals(firstContent(a)));
		Comment mine = a.getComments().get(0);
		assertEquals("1001", mine.getSender().getId());
		assertEquals(1, mine.getImages().size());
		assertTrue(mine.getImages().get(0).getPicUrl().startsWith("http://images.example/upload/"));
	}

	/** Opens the comment box's picture box and taps its "+"; the picker the screen starts. */
	private static ShadowActivity.IntentForResult tapPlus(PostCommentActivity a) throws Exception {
		// fl_add_image opens the picture box. Its last child is the footer, whose first child is
		// the "+" text that starts the picker.
		a.findViewById(R.id.fl_add_image).performClick();
		Screens.settle(200);
		RecyclerView images = (RecyclerView) a.findViewById(R.id.rv_add_image);
		ViewGroup footer = (ViewGroup) images.getChildAt(images.getChildCount() - 1);
		assertEquals("+", ((TextView) footer.getChildAt(0)).getText().toString());
		footer.getChildAt(0).performClick();
		// The shadow records the activity started for a result, with its request code; the picker
		// itself is never launched.
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/** The comment box's "+" opens the picture picker (request 101), as the reply box's does. */
	@Test
	public void commentBoxPlusOpensThePicker() throws Exception {
		PostTestSupport.login("老猫", "maomao123", 1001);
		final PostCommentActivity a = start(PostCommentActivity.class, new Intent().putExtra("post_info", post2001(3)));
		ShadowActivity.IntentForResult pick = tapPlus(a);
		assertEquals(SelectMediaActivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals(101, pick.requestCode);
	}

	/** The replies under one comment, and the next page at the end. */
	@Test
	public void childCommentsListAndPage() throws Exception {
		// Twenty replies are seeded under comment 5001. The first one listed is by uid 1001, so
		// the backend already holds other replies there, and loading the next page brings the
		// count from 20 to 22.
		seedReplies(20, 5001);
		Comment comment = new Comment();
		comment.setId("5001");
		final ChildCommentActivity a = start(ChildCommentActivity.class,
				new Intent().putExtra("commnet_info", comment).putExtra("post_info", post2001(3)));
		waitUntil(() -> a.getComments().size() == 20);
		assertEquals("1001", a.getComments().get(0).getSender().getId());
		a.onLoadMoreRequested();
		waitUntil(() -> a.getComments().size() == 22);
	}
}
