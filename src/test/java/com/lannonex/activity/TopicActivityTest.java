/*
 * Exercises the topic reading screen and its reply and publish flows against the backend. open
 * builds TopicActivity with the intent a list link sends. The tests then poll with waitFor until
 * the list's adapter shows the expected number of reply rows, as counted by replies. Login and
 * reply screens are taken from Robolectric's recorded start requests, and their results are fed
 * back with receiveResult. lastOf checks what the backend stored.
 */
package com.lannonex.activity;

import static com.lannonex.activity.PostTestSupport.app;
import static com.lannonex.activity.PostTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshStickyListHeaderListView;
import com.lannonex.manager.Session;
import com.lannonex.model.TopicBean;
import com.lannonex.model.TopicListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The oldest reading screens on the m.forum.example XML API. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
	}

	/**
	 * Counts only adapter rows that are TopicBean with type 2 and skips rows of any other class or
	 * type; a topic with three replies gives 3.
	 */
	private static int replies(ListView list) {
		int n = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			n += row instanceof TopicBean && ((TopicBean) row).type == 2 ? 1 : 0;
		}
		return n;
	}

	/**
	 * Walks the whole array to keep its final element, the record most recently appended; an empty
	 * array leaves last null and getAsJsonObject then throws.
	 */
	private static JsonObject lastOf(String list) {
		JsonElement last = null;
		for (JsonElement e : BackendServer.data().getAsJsonArray(list)) {
			last = e;
		}
		return last.getAsJsonObject();
	}

	/** Sends a reply on the reply screen the topic opened; the screen closes once the server has it. */
	private static void reply(Intent replyIntent, String text) throws Exception {
		final ReplyActivity r = Robolectric.buildActivity(ReplyActivity.class, replyIntent).setup().get();
		((EditText) r.findViewById(R.id.et_reply_body)).setText(text);
		r.findViewById(R.id.bt_titlebar_right).performClick();
		waitFor("the reply", () -> {
			// The reply is sent off the main thread and the screen finishes from a main-looper
			// callback. Each poll therefore advances the looper by 200 ms before checking
			// isFinishing.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return r.isFinishing();
		});
	}

	/** Opens a topic of 五花八门 as a list's link does. */
	private static TopicActivity open(String subjectId) {
		Intent intent = new Intent(app(), TopicActivity.class).putExtra("item", new TopicListItem(subjectId, "12"))
				.putExtra("boardName", "五花八门");
		return Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
	}

	/** Read a topic and its replies, reply to it, publish a new one. */
	@Test
	public void readsRepliesAndPublishes() throws Exception {
		final TopicActivity t = open("2001");
		final ListView list = ((PullToRefreshStickyListHeaderListView) t.findViewById(R.id.ptr_topic_list)).getRefreshableView();
		waitFor("the topic and its replies", () -> list.getAdapter() != null && replies(list) == 3);
		assertEquals("办公室里最奇葩的同事是什么样的？", ((TextView) t.findViewById(R.id.tv_topicheader_title)).getText().toString());

		// logged out, reply opens the login screen; logged in there, the reply screen follows
		t.findViewById(R.id.rl_topic_reply).performClick();
		// The click was made while logged out, so the recorded request is the login screen; its
		// result code and intent are passed back as the system would pass them.
		Intent loginIntent = shadowOf(t).getNextStartedActivityForResult().intent;
		LoginActivity login = AccountSteps.login(loginIntent, "小鱼儿", "fish2024");
		shadowOf(t).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		// After a successful login result, the topic screen starts the reply screen, which is the
		// next recorded request.
		Intent replyIntent = shadowOf(t).getNextStartedActivityForResult().intent;
		reply(replyIntent, "老帖子也来回一句");
		assertEquals("老帖子也来回一句", lastOf("replies").get("body").getAsString());
		// Feeding RESULT_OK back makes the topic reload, which the wait below sees as a fourth
		// reply row.
		shadowOf(t).receiveResult(replyIntent, Activity.RESULT_OK, null);
		waitFor("the new floor", () -> list.getAdapter() != null && replies(list) == 4);

		// The board id in selectId must reach the stored post, as the board assertion below
		// checks.
		Intent publishIntent = new Intent(app(), PublishActivity.class).putExtra("selectId", 1201).putExtra("selectName", "奇闻异事");
		final PublishActivity p = Robolectric.buildActivity(PublishActivity.class, publishIntent).setup().get();
		((EditText) p.findViewById(R.id.et_publish_title)).setText("楼下又有灯光了");
		((EditText) p.findViewById(R.id.et_publish_body)).setText("今晚两点，准时出现。");
		p.findViewById(R.id.bt_titlebar_right).performClick();
		waitFor("the new topic", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return p.isFinishing();
		});
		JsonObject post = lastOf("posts");
		assertEquals("楼下又有灯光了", post.get("title").getAsString());
		assertEquals(1201, post.get("board").getAsInt());
		// After publishing, the screen starts TopicActivity with a TopicListItem whose id equals
		// the new post's subId.
		Intent opened = shadowOf(p).getNextStartedActivity();
		assertEquals(TopicActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(post.get("subId").getAsString(), ((TopicListItem) opened.getParcelableExtra("item")).id);
	}

	/** A topic the server no longer has (a dead link) still finishes loading, with no floors, instead of waiting for ever. */
	@Test
	public void deadTopicFinishesLoading() throws Exception {
		final TopicActivity t = open("2999");
		final ListView list = ((PullToRefreshStickyListHeaderListView) t.findViewById(R.id.ptr_topic_list)).getRefreshableView();
		// Only the adapter's presence is awaited, because topic 2999 has no server record and so
		// no reply rows ever appear.
		waitFor("the topic page", () -> list.getAdapter() != null);
		assertEquals(0, replies(list));
	}

	/** A lost session: a list that finds it gone logs in again, and the old reply goes through with the renewed login. */
	@Test
	public void replyGoesThroughAfterALostSession() throws Exception {
		AccountSteps.login("小鱼儿", "fish2024");
		final Session session = (Session) app();
		final String key = session.getResponeInfo().key;
		// Resetting restores the seed data, which drops the session key issued by the login above.
		BackendServer.reset(); // the server forgets the session
		Robolectric.buildActivity(MyReadedListActivity.class).setup();
		// The list screen's request finds the session gone and logs in again, which gives the
		// Session a new key; the poll compares against the old key.
		waitFor("the login again", () -> !key.equals(session.getResponeInfo().key));

		final TopicActivity t = open("2001");
		// The reply row gets its click listener only once the topic has loaded, so a click before
		// that would do nothing.
		waitFor("the topic", () -> t.findViewById(R.id.rl_topic_reply).hasOnClickListeners());
		t.findViewById(R.id.rl_topic_reply).performClick();
		// The user is already logged in here, so the click opens the reply screen directly instead
		// of the login screen.
		reply(shadowOf(t).getNextStartedActivityForResult().intent, "掉线后再回一句");
		assertEquals("掉线后再回一句", lastOf("replies").get("body").getAsString());
	}
}
