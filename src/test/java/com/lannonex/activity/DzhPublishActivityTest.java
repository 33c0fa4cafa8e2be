/*
 * Tests the post editor, logged in as user 1002. It covers replies opened from a post detail
 * screen, a new post with a draft, a picture and a board, and a post refused for having no title.
 * reply() links the two screens: it takes the editor intent the post screen started for result,
 * fills it in, sends it, waits for it to finish and passes the result back by hand. shows() looks
 * for a text in the post's items and in the sub-replies of type 6 items. lastPost() reads the
 * newest post from the backend data.
 */
package com.lannonex.activity;

import static com.lannonex.activity.PostTestSupport.app;
import static com.lannonex.activity.PostTestSupport.cacheBoards;
import static com.lannonex.activity.PostTestSupport.login;
import static com.lannonex.activity.PostTestSupport.pictureFile;
import static com.lannonex.activity.PostTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import backend.BackendServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannonex.image.BitmapUtils;
import com.lannonex.model.PostDetailBean;
import com.lannonex.util.SettingsPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DzhPublishActivityTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		login("小鱼儿", "fish2024", 1002);
	}

	private static void send(DzhPublishActivity e) {
		// Sending goes through the toolbar's action_btn menu item, the same action a tap on it
		// triggers.
		e.toolbar.getMenu().performIdentifierAction(R.id.action_btn, 0);
	}

	/**
	 * Returns the last element of posts, the one just published; with no posts, last stays null
	 * and the call throws.
	 */
	private static JsonObject lastPost() {
		JsonElement last = null;
		for (JsonElement p : BackendServer.data().getAsJsonArray("posts")) {
			last = p;
		}
		return last.getAsJsonObject();
	}

	/** Writes in the editor the post screen opened, sends, and hands the result back to the post screen. */
	private static void reply(PostDetailActivity post, String text) throws Exception {
		Intent editor = shadowOf(post).getNextStartedActivityForResult().intent;
		final DzhPublishActivity e = Robolectric.buildActivity(DzhPublishActivity.class, editor).setup().get();
		e.contentEdit.setText(text);
		send(e);
		// Waits for finishing because sending is asynchronous.
		waitFor("the reply sent", e::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
		// Robolectric does not pass results back, so the editor's result and intent are handed to
		// the post screen by hand.
		shadowOf(post).receiveResult(editor, Activity.RESULT_OK, shadowOf(e).getResultIntent());
	}

	private static boolean shows(PostDetailActivity a, String text) {
		for (PostDetailBean item : a.postItems) {
			// && binds tighter than ||, so a content match counts for any item type, while
			// sub-replies are searched only in type 6 items.
			if (text.equals(item.content) || item.type == 6 && subReplyShows(item, text)) {
				return true;
			}
		}
		return false;
	}

	private static boolean subReplyShows(PostDetailBean item, String text) {
		for (com.lannonex.model.ReplyBean r : item.subReplyList) {
			if (text.equals(r.getBody())) {
				return true;
			}
		}
		return false;
	}

	/** A reply to the post and one to floor 2 show in the post afterwards. */
	@Test
	public void repliesToThePostAndToAFloor() throws Exception {
		Intent intent = new Intent(app(), PostDetailActivity.class).putExtra("subId", "2001").putExtra("channel", 1);
		final PostDetailActivity a = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
		waitFor("the post", () -> !a.loadingReplies && a.replyInsertIndex > 0);

		a.findViewById(R.id.tv_detail_bottom_reply).performClick();
		reply(a, "我也遇到过");
		waitFor("floor 4", () -> !a.loadingReplies && shows(a, "我也遇到过"));

		// Finds the first item at or after replyInsertIndex with floor 2 and type 0. text stays -1
		// if none matches, and the loop stops at the first hit because its condition checks text <
		// 0.
		int text = -1;
		for (int i = a.replyInsertIndex; i < a.postItems.size() && text < 0; i++) {
			text = a.postItems.get(i).floor == 2 && a.postItems.get(i).type == 0 ? i : -1;
		}
		// The adapter builds the view for the found index, and the header count turns that index
		// into a list position.
		a.contentListView.performItemClick(a.postAdapter.getView(text, null, a.contentListView),
				text + a.contentListView.getHeaderViewsCount(), 0);
		// The tap on the floor opens the reply menu popup, whose reply entry opens the editor.
		a.replyMenuPopup.getContentView().findViewById(R.id.tv_pop_reply_reply).performClick();
		reply(a, "回复二楼：不散");
		waitFor("the sub-reply under floor 2", () -> !a.loadingReplies && shows(a, "回复二楼：不散"));
	}

	/** A 大杂烩 post with a title, a body and a picture; its draft is kept on leaving and offered back. */
	@Test
	public void keepsADraftAndPublishesWithAPicture() throws Exception {
		// Cached boards give the board picker its data.
		cacheBoards();
		DzhPublishActivity e = Robolectric.buildActivity(DzhPublishActivity.class).setup().get();
		e.titleEdit.setText("周末去哪儿");
		e.contentEdit.setText("求推荐近郊的山");
		// Backing out with text entered asks whether to keep a draft, and the positive button
		// keeps it.
		e.onBackPressed();
		PostTestSupport.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(e.isFinishing());
		assertEquals("周末去哪儿", SettingsPrefs.getTopicDraft(app())[0]);

		final DzhPublishActivity f = Robolectric.buildActivity(DzhPublishActivity.class).setup().get();
		// A new editor offers the kept draft, and the positive button loads it into both fields.
		PostTestSupport.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("周末去哪儿", f.titleEdit.getText().toString());
		assertEquals("求推荐近郊的山", f.contentEdit.getText().toString());

		f.findViewById(R.id.layout_publish_to).performClick();
		// Accepting the wheel without turning it takes its initial choice, which is the path
		// asserted next.
		f.findViewById(R.id.tv_wheel_ok).performClick();
		assertEquals("大杂烩>五花八门>奇闻异事", ((android.widget.TextView) f.findViewById(R.id.tv_publish_to)).getText().toString());

		// A picture picked in the albums.
		f.findViewById(R.id.iv_dzh_publish_pic).performClick();
		Intent albums = shadowOf(f).getNextStartedActivityForResult().intent;
		assertEquals(ImageBucketActivity.class.getName(), albums.getComponent().getClassName());
		// The picked path is put into the static BitmapUtils.pathList, where the editor reads it
		// on the result; that is why the result intent can be null.
		BitmapUtils.pathList.add(pictureFile("hill.png"));
		shadowOf(f).receiveResult(albums, Activity.RESULT_OK, null);
		waitFor("the picture", () -> f.picPaths.size() == 1 && f.imageAdapter.getCount() == 1);

		send(f);
		waitFor("the post published", f::isFinishing);
		JsonObject post = lastPost();
		assertEquals("周末去哪儿", post.get("title").getAsString());
		// The picture goes into the body as an [img] tag after the text, with the URL the upload
		// returned.
		assertTrue(post.get("body").getAsString().startsWith("求推荐近郊的山[img]http://images.example/upload/"));
		// 1201 is the board picked on the wheel above.
		assertEquals(1201, post.get("board").getAsInt());
		Intent opened = shadowOf(f).getNextStartedActivity();
		assertEquals(PostDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(post.get("subId").getAsString(), opened.getStringExtra("subId"));
		// Publishing clears the draft, leaving an empty title.
		assertEquals("", SettingsPrefs.getTopicDraft(app())[0]);
	}

	/** A post without a title is refused on the device: nothing is sent. */
	@Test
	public void aPostWithoutATitleIsNotSent() throws Exception {
		cacheBoards();
		final DzhPublishActivity e = Robolectric.buildActivity(DzhPublishActivity.class).setup().get();
		// The post count is read before sending so the test can show that nothing was added.
		int posts = BackendServer.data().getAsJsonArray("posts").size();
		e.findViewById(R.id.layout_publish_to).performClick();
		e.findViewById(R.id.tv_wheel_ok).performClick();
		e.contentEdit.setText("只有内容");
		send(e);
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		// The editor stays open for the user to fix the title.
		assertTrue(!e.isFinishing());
		assertEquals(posts, BackendServer.data().getAsJsonArray("posts").size());
	}
}
