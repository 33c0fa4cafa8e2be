package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lannonex.activity.module.home.ui.H5DetailActivity;
import com.lannonex.activity.module.home.ui.H5WebView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewerH5PageTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/** Job 4: the H5 page loads its URL as a book page; the page's "input" opens the comment box, whose text the sensitive-word check refuses. */
	@Test
	public void pageLoadsAndCommentBoxRefusesSensitiveWords() throws Exception {
		H5DetailActivity activity = Screens.start(H5DetailActivity.class,
				new Intent().putExtra("url", "https://m.portal.example/app/bookshelf.html"));
		H5WebView web = (H5WebView) activity.findViewById(R.id.detail_webview);
		String loaded = shadowOf(web.getmWebView()).getLastLoadedUrl();
		assertTrue(loaded, loaded.startsWith("https://m.portal.example/app/bookshelf.html?") && loaded.endsWith("&isBookHome=1"));

		web.dispatchMessage("{\"type\":\"input\",\"data\":{\"type\":\"2\"}}");
		View input = activity.findViewById(R.id.h5_input_view);
		assertEquals(View.VISIBLE, input.getVisibility());

		((EditText) activity.findViewById(R.id.edit_txt)).setText("这里可以赌博吗");
		activity.findViewById(R.id.tv_send).performClick();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "书评内容包含敏感词，请修改后发表".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
	}
}
