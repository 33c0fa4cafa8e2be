/*
 * Tests SearchActivity against the backend: a typed keyword, paging of the results, opening a
 * result, the kept search history and the empty view. Typing goes through the SearchView, and the
 * looper clock is advanced past the screen's delay before a search starts. Results arrive
 * asynchronously in searchResults and are waited for with PostTestSupport.waitFor. History is
 * checked in both the activity's adapter and SettingsPrefs.
 */
package com.lannonex.activity;

import static com.lannonex.activity.PostTestSupport.app;
import static com.lannonex.activity.PostTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannonex.util.SettingsPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** search.json is https: the JVM's own TLS (which trusts the stand-in's certificate) instead of Conscrypt's. */
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/** 25 posts whose titles hold the keyword. */
	static void seedPosts() {
		JsonArray posts = BackendServer.data().getAsJsonArray("posts");
		for (int i = 1; i <= 25; i++) {
			JsonObject p = new JsonObject();
			// Gives ids 9001 to 9025; even i goes to channel 2 and board 7701, odd i to channel 1
			// and board 1201, so the results cover both channels.
			p.addProperty("subId", 9000 + i);
			p.addProperty("channel", i % 2 == 0 ? 2 : 1);
			p.addProperty("board", i % 2 == 0 ? 7701 : 1201);
			p.addProperty("uid", 1003);
			// Every title contains the keyword searched for below, so all 25 posts match.
			p.addProperty("title", "周末爬山第" + i + "篇");
			p.addProperty("body", "山上风大。");
			p.addProperty("postTime", 1717400000000L + i);
			p.add("praise", new JsonArray());
			posts.add(p);
		}
	}

	private static void search(SearchActivity a, String keyword) {
		SearchView searchView = (SearchView) a.findViewById(R.id.search_view);
		// The false argument types the query without submitting it, so the search is started by
		// the timer.
		searchView.setQuery(keyword, false);
		// A search starts a second after the last keystroke.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
	}

	/** Search, page on scroll, open a result; the keyword is kept in the history, which can be cleared. */
	@Test
	public void searchesPagesOpensAndKeepsHistory() throws Exception {
		seedPosts();
		final SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search(a, "爬山第");
		// 25 matches give a first page of 20.
		waitFor("the first page", () -> a.searchResults.size() == 20);
		assertTrue(((TextView) a.resultList.getAdapter().getView(0, null, a.resultList).findViewById(R.id.tv_topic_title))
				.getText().toString().contains("爬山第"));

		a.resultList.setSelection(a.resultList.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// As on the post screen, the idle state is reported to the scroll listener directly to
		// start the next page, which brings in the remaining 5.
		shadowOf(a.resultList).getOnScrollListener().onScrollStateChanged(a.resultList, 0);
		waitFor("the second page", () -> a.searchResults.size() == 25);

		a.resultList.performItemClick(null, 0, 0);
		Intent opened = shadowOf(a).getNextStartedActivity();
		assertEquals(PostDetailActivity.class.getName(), opened.getComponent().getClassName());
		// The intent carries the result's subId and its product source as "channel", the extras
		// PostDetailActivity is opened with elsewhere.
		assertEquals(a.searchResults.get(0).getSubId(), opened.getStringExtra("subId"));
		assertEquals(a.searchResults.get(0).getProductSource(), opened.getIntExtra("channel", 0));

		// The history is stored as a JSON array of keywords once the screen finishes.
		a.finish();
		assertEquals("[\"爬山第\"]", SettingsPrefs.getSearchHistory(app()));
		final SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		assertEquals(1, again.historyAdapter.getCount());
		again.clearHistoryButton.performClick();
		// Clearing asks for confirmation first; the positive button empties both the list shown
		// and the stored history.
		PostTestSupport.pressDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, again.historyAdapter.getCount());
		assertEquals("[]", SettingsPrefs.getSearchHistory(app()));
	}

	/** Nothing found: the empty view says so. */
	@Test
	public void aKeywordWithoutPostsShowsTheEmptyView() throws Exception {
		final SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search(a, "不存在的词");
		// The wait also needs emptyView to be set, because the check after it dereferences it.
		waitFor("the answer", () -> !a.searching && a.emptyView != null);
		assertEquals(0, a.searchResults.size());
		assertTrue(a.emptyView.isShown());
	}
}
