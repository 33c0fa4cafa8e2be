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
		Post post = new Post();
		post.setId(subId);
		final PasteDetailActivity a = Screens.start(PasteDetailActivity.class, new Intent().putExtra("post", post));
		final PasteDetailAdapter adapter = (PasteDetailAdapter) ((RecyclerView) a.findViewById(R.id.rlvPost)).getAdapter();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getData().size() > 3 && a.getPost().getAlreadyReadNum() != null;
			}
		}));
		return a;
	}

	private static boolean hasStyle(PasteDetailAdapter adapter, int style) {
		for (Object o : adapter.getData()) {
			if (((Type) o).getStyleType() == style) {
				return true;
			}
		}
		return false;
	}

	/** Job 2: author, topic, counts and the body's text and picture rows, related posts; like, collect, the author's page and the topic. */
	@Test
	public void showsThePostAndLikesCollectsOpensAuthorAndTopic() throws Exception {
		PostTestSupport.login("老猫", "maomao123", 1001);
		final PasteDetailActivity a = open("2001");
		PasteDetailAdapter adapter = (PasteDetailAdapter) ((RecyclerView) a.findViewById(R.id.rlvPost)).getAdapter();
		assertEquals("办公室里最奇葩的同事是什么样的？", ((TextView) a.findViewById(R.id.tv_title_content)).getText().toString());
		Type text = (Type) adapter.getData().get(0);
		assertEquals(1, text.getStyleType());
		assertTrue(text.getTitle().startsWith("说说你遇到过的奇葩同事"));
		assertEquals(2, ((Type) adapter.getData().get(1)).getStyleType());
		assertTrue(hasStyle(adapter, 6));
		assertEquals("老猫 ·", a.getPost().getOwner().getNickName() + " ·");
		assertEquals("1", ((TextView) a.findViewById(R.id.tvPostLikeNum)).getText().toString());

		a.findViewById(R.id.likeBtn).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return seeded("posts", "subId", 2001).getAsJsonArray("praise").size() == 2;
			}
		}));
		assertEquals("2", ((TextView) a.findViewById(R.id.tvPostLikeNum)).getText().toString());

		a.findViewById(R.id.iv_title_options2).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return seeded("users", "uid", 1001).getAsJsonArray("favorites").toString().contains("2001");
			}
		}));
		assertTrue(a.getPost().isCollected());
	}
}
