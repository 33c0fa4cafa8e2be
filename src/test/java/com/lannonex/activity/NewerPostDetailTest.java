/*
 * Opens the post detail screen for seeded posts and checks both what it shows and what its actions
 * change in the backend's data. seeded finds a post or user by id in BackendServer.data(), so a
 * test can lengthen a post before the screen loads it or read the stored result afterwards. open
 * starts the screen with a Post that carries only the id and waits until both the rows and the
 * details have arrived. One test covers display, like, collect, share, navigation and the read
 * task; the other covers a like that the backend refuses.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannonex.activity.common.base.Type;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.module.home.adapter.PasteDetailAdapter;
import com.lannonex.activity.module.home.ui.PasteDetailActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewerPostDetailTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/**
	 * Does a linear scan of one array in the backend's data and compares idField as a long. It
	 * returns null when nothing matches, and callers dereference the result directly, so they rely
	 * on the id being present.
	 */
	private static JsonObject seeded(String key, String idField, long id) {
		for (JsonElement e : BackendServer.data().getAsJsonArray(key)) {
			if (e.getAsJsonObject().get(idField).getAsLong() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The detail page as a row of the posts tab opens it. */
	private static PasteDetailActivity open(String subId) throws Exception {
		// Only the id is set, so the title, counts and author all have to come from the backend;
		// the wait below is what makes them readable.
		Post post = new Post();
		post.setId(subId);
		final PasteDetailActivity a = Screens.start(PasteDetailActivity.class, new Intent().putExtra("post", post));
		final PasteDetailAdapter adapter = (PasteDetailAdapter) ((RecyclerView) a.findViewById(R.id.rlvPost)).getAdapter();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions must hold, so the returned screen has its rows and its Post
				// details loaded, whichever of the two arrives first.
				return adapter.getData().size() > 2 && a.getPost().getAlreadyReadNum() != null;
			}
		}));
		return a;
	}

	private static boolean hasStyle(PasteDetailAdapter adapter, int style) {
		// Every row is cast to Type, so a row of any other class would throw here rather than be
		// skipped.
		for (Object o : adapter.getData()) {
			if (((Type) o).getStyleType() == style) {
				return true;
			}
		}
		return false;
	}

	/** Author, topic, counts and the body's text and picture rows, related posts; like, collect, share, the author's page and the topic, the read task. */
	@Test
	public void showsThePostAndLikesCollectsOpensAuthorAndTopic() throws Exception {
		PostTestSupport.login("老猫", "maomao123", 1001);
		JsonObject seededPost = seeded("posts", "subId", 2001);
		// Sixty extra lines are appended to the stored body before the screen opens. This makes
		// the list long enough that the scroll at the end of the test can get past the middle of
		// the post.
		StringBuilder longer = new StringBuilder(seededPost.get("body").getAsString());
		for (int i = 0; i < 60; i++) {
			longer.append("\n又想起一件事：有人每天都在工位上练嗓子。");
		}
		seededPost.addProperty("body", longer.toString());
		final PasteDetailActivity a = open("2001");
		final PasteDetailAdapter adapter = (PasteDetailAdapter) ((RecyclerView) a.findViewById(R.id.rlvPost)).getAdapter();
		assertEquals("办公室里最奇葩的同事是什么样的？", ((TextView) a.findViewById(R.id.tv_title_content)).getText().toString());
		assertEquals("357", a.getPost().getAlreadyReadNum());
		// Row 0 must be style 1 and row 1 style 2. Style 6 rows are not there yet when open
		// returns, hence the separate wait for them.
		Type text = (Type) adapter.getData().get(0);
		assertEquals(1, text.getStyleType());
		assertTrue(text.getTitle().startsWith("说说你遇到过的奇葩同事"));
		assertEquals(2, ((Type) adapter.getData().get(1)).getStyleType());
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hasStyle(adapter, 6);
			}
		}));
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.getAdPost() != null;
			}
		}));
		assertEquals("老猫 ·", a.getPost().getOwner().getNickName() + " ·");
		// One like is shown before the click. The click must add user 1001 to the post's praise
		// array, making two entries, and the shown count must follow to 2.
		assertEquals("1", ((TextView) a.findViewById(R.id.tvPostLikeNum)).getText().toString());

		a.findViewById(R.id.likeBtn).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return seeded("posts", "subId", 2001).getAsJsonArray("praise").size() == 2;
			}
		}));
		assertEquals("2", ((TextView) a.findViewById(R.id.tvPostLikeNum)).getText().toString());

		// The collect is checked in two places: on the screen's Post and in user 1001's favorites
		// in the backend data.
		a.findViewById(R.id.iv_title_options2).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.getPost().isCollected();
			}
		}));
		assertTrue(seeded("users", "uid", 1001).getAsJsonArray("favorites").toString().contains("2001"));

		// shared to QQ (the share sheet's choice)
		Type qq = new Type();
		qq.setId("1");
		// sharePost receives the sheet's choice as a Type identified by its id alone. The test
		// then waits for the success toast rather than checking right after the call.
		a.getPresenter().sharePost(qq);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "分享成功".equals(ShadowToast.getTextOfLatestToast());
			}
		}));

		a.findViewById(R.id.iv_user_avatar).performClick();
		Intent author = Screens.nextStarted();
		// The author and topic taps are checked through the Intents they start, without opening
		// those screens. The uid must be the logged-in user 1001, and 12 must be the post's main
		// plate id.
		assertEquals("com.lannonex.activity.module.user.UserHomePageActivity", author.getComponent().getClassName());
		assertEquals(1001L, author.getLongExtra("uid", 0));
		a.findViewById(R.id.top_ll).performClick();
		Intent topic = Screens.nextStarted();
		assertEquals("com.lannonex.activity.module.plate.detail.PlateDetailActivity", topic.getComponent().getClassName());
		assertEquals(12, topic.getIntExtra("main_plate_id", 0));

		// the read task: past half the post
		RecyclerView list = (RecyclerView) a.findViewById(R.id.rlvPost);
		// A 10000 pixel scroll goes well past the middle of the lengthened body. The has() check
		// keeps the condition false, rather than throwing, while no taskReports array exists yet.
		list.scrollBy(0, 10000);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return BackendServer.data().has("taskReports")
						&& BackendServer.data().getAsJsonArray("taskReports").toString().contains("\"taskId\":\"1\"");
			}
		}));
	}

	/** A like the stand-in refuses (liked meanwhile elsewhere) is taken back; a GIF of the post is a GIF row. */
	@Test
	public void aRefusedLikeIsTakenBack() throws Exception {
		PostTestSupport.login("老猫", "maomao123", 1001);
		// Post 3002 must contain a style 3 row. User 1001 is added to its praise directly in the
		// backend data, behind the screen's back, so the backend refuses the like that follows.
		final PasteDetailActivity a = open("3002");
		assertTrue(hasStyle((PasteDetailAdapter) ((RecyclerView) a.findViewById(R.id.rlvPost)).getAdapter(), 3));
		seeded("posts", "subId", 3002).getAsJsonArray("praise").add(1001);
		a.findViewById(R.id.likeBtn).performClick();
		// The count rises to 1 as soon as the button is tapped, before any reply. Once the refusal
		// toast shows, the count must fall back to 0 and liked must be cleared.
		assertEquals("1", ((TextView) a.findViewById(R.id.tvPostLikeNum)).getText().toString());
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "您已经赞过了".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
		assertEquals("0", ((TextView) a.findViewById(R.id.tvPostLikeNum)).getText().toString());
		assertTrue(!a.getPost().isLiked());
	}
}
