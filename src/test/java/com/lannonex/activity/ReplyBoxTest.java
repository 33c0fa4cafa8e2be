package com.lannonex.activity;

import static com.lannonex.activity.PostTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.widget.EmojiEditText;
import com.lannonex.activity.widget.InputDialogFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The video comments' reply box (InputDialogFragment): it sends the reply, or hands back the unsent text when closed. */
@RunWith(RobolectricTestRunner.class)
public class ReplyBoxTest {

	private FragmentActivity activity;
	private InputDialogFragment box;
	private final List<String> answers = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		login("小鱼儿", "fish2024", 1002);
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Post video = new Post();
		video.setId("7001");
		box = new InputDialogFragment();
		box.setReplyTarget(video, null);
		box.setReplyListener(new InputDialogFragment.ReplyListener() {
			public void onInputDismissed(String inputText) {
				answers.add("dismissed:" + inputText);
			}

			public void onReplySuccess() {
				answers.add("replied");
			}
		});
		box.show(activity.getSupportFragmentManager(), "reply");
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void type(String text) {
		((EmojiEditText) box.getView().findViewById(R.id.et_input_message)).setText(text);
	}

	/** The video's comments on the stand-in, the newest last. */
	private static JsonArray comments() {
		return BackendServer.data().getAsJsonArray("videoComments");
	}

	/** Closing the box hands the unsent text back to its caller. */
	@Test
	public void closingHandsBackTheUnsentText() {
		type("还没写完");
		box.getView().findViewById(R.id.rl_outside_view).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[dismissed:还没写完]", answers.toString());
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("reply"));
	}

	/** The reply is sent to the stand-in; the box closes and hands back nothing to keep. */
	@Test
	public void sentReplyReachesTheServerAndClosesTheBox() throws Exception {
		type("  这段视频拍得真好  ");
		box.getView().findViewById(R.id.confrim_btn).performClick();
		for (int i = 0; i < 200 && answers.size() < 2; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertEquals("[replied, dismissed:]", answers.toString());
		JsonObject sent = comments().get(comments().size() - 1).getAsJsonObject();
		assertEquals("这段视频拍得真好", sent.get("body").getAsString());
		assertEquals(7001, sent.get("videoId").getAsInt());
		assertEquals(1002, sent.get("uid").getAsInt());
		assertEquals("回复成功！", ShadowToast.getTextOfLatestToast());
	}

	/** A reply that is answered after the box was closed is still sent and told as sent. */
	@Test
	public void replyAnsweredAfterTheBoxClosed() throws Exception {
		type("关了也要发出去");
		box.getView().findViewById(R.id.confrim_btn).performClick();
		box.getView().findViewById(R.id.rl_outside_view).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		for (int i = 0; i < 200 && answers.size() < 2; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(answers.contains("dismissed:关了也要发出去") && answers.contains("replied"));
		assertEquals("回复成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("关了也要发出去", comments().get(comments().size() - 1).getAsJsonObject().get("body").getAsString());
	}

	/** Typing on at the length limit keeps the text typed so far, and the cursor at its end. */
	@Test
	public void typingAtTheLimitKeepsTheText() {
		EmojiEditText input = (EmojiEditText) box.getView().findViewById(R.id.et_input_message);
		StringBuilder text = new StringBuilder("开头");
		while (text.length() < 99) {
			text.append('字');
		}
		type(text.toString());
		input.setSelection(99);
		for (String key : new String[] {"a", "b"}) {
			input.getText().insert(input.getSelectionStart(), key);
		}
		assertEquals("已超出最大字数限制", ShadowToast.getTextOfLatestToast());
		assertEquals(text.toString(), input.getText().toString());
		assertEquals(99, input.getSelectionStart());
	}

	/** A reply of spaces only is refused before anything is sent. */
	@Test
	public void blankReplyIsRefused() throws Exception {
		int before = comments().size();
		type("   ");
		box.getView().findViewById(R.id.confrim_btn).performClick();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("评论不能为空哦亲~", ShadowToast.getTextOfLatestToast());
		assertEquals(before, comments().size());
		assertTrue(box.getView().getVisibility() == View.VISIBLE);
	}
}
