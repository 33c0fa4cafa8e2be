/*
 * Exercises the search screens against the test backend started before each test. One test hosts
 * SearchPostFragment alone in a bare FragmentActivity with a keyword argument and waits for its
 * adapter to fill; the other drives SearchActivity through the hot list, typed queries, a second
 * page, a cleared box, the keyboard search action and a tap on a result. Results arrive
 * asynchronously, so every check on adapter contents goes through Screens.waitFor.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lannonex.activity.bean.mixture.Hotchppotch1Bean;
import com.lannonex.activity.module.search.SearchPostFragment;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewerSearchPagesTest {

	@Before
	public void setUp() {
		// The backend must be running before any screen issues its first request.
		TestBackend.start();
	}

	/** The post results page lists the stand-in's posts for its keyword. */
	@Test
	public void postPageShowsTheKeywordsResults() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final SearchPostFragment page = new SearchPostFragment();
		Bundle args = new Bundle();
		// The fragment takes its query from the "keyword" argument, which is set before the
		// fragment is attached.
		args.putString("keyword", "键盘");
		page.setArguments(args);
		// commitNow attaches the fragment synchronously, so its views and adapter can be looked up
		// on the next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		final com.lannonex.activity.module.mixture.adapter.MixtureListAdapter adapter =
				(com.lannonex.activity.module.mixture.adapter.MixtureListAdapter) ((android.support.v7.widget.RecyclerView) host
						.findViewById(R.id.rv_mixture)).getAdapter();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !adapter.getData().isEmpty();
			}
		}));
		assertEquals("我家猫主子今天又霸占了键盘", ((Hotchppotch1Bean) adapter.getData().get(0)).getTitle());
		// The keyword label is expected to stay hidden on this page even once results are listed.
		assertEquals(View.GONE, host.findViewById(R.id.tv_keyword_).getVisibility());
	}

	/** The hot list while the box is empty; results as one types, again after clearing; the next page; a result opens the post. */
	@Test
	public void searchScreenShowsHotListResultsNextPageAndOpensAPost() throws Exception {
		// SearchActivityTest.seedPosts fills the backend with matching posts; the page sizes of 20
		// and 25 checked below depend on what it seeds.
		SearchActivityTest.seedPosts();
		final com.lannonex.activity.module.search.SearchActivity a = Robolectric
				.buildActivity(com.lannonex.activity.module.search.SearchActivity.class).setup().get();
		final android.support.v7.widget.RecyclerView hot = (android.support.v7.widget.RecyclerView) a.findViewById(R.id.rlv_search_hot);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return hot.getAdapter().getItemCount() > 0;
			}
		}));
		assertEquals(View.VISIBLE, a.findViewById(R.id.searchHotView).getVisibility());

		android.widget.EditText box = (android.widget.EditText) a.findViewById(R.id.et_search);
		box.setText("爬山第");
		// Typing alone hides the hot list at once, before any result has arrived.
		assertEquals(View.GONE, a.findViewById(R.id.searchHotView).getVisibility());
		final com.lannonex.activity.module.mixture.adapter.MixtureListAdapter results =
				(com.lannonex.activity.module.mixture.adapter.MixtureListAdapter) ((android.support.v7.widget.RecyclerView) a
						.findViewById(R.id.rv_data)).getAdapter();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A full first page holds 20 items; after onLoadMoreRequested the count must reach
				// 25, so the second page is appended to the first rather than replacing it.
				return results.getData().size() == 20;
			}
		}));
		a.onLoadMoreRequested();
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return results.getData().size() == 25;
			}
		}));

		box.setText("");
		// Clearing the box brings the hot list back.
		assertEquals(View.VISIBLE, a.findViewById(R.id.searchHotView).getVisibility());
		box.setText("爬山第");
		// After retyping, the search action must yield a fresh first page of 20, not more items
		// appended to the earlier 25.
		box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return results.getData().size() == 20;
			}
		}));
		Hotchppotch1Bean first = (Hotchppotch1Bean) results.getData().get(0);
		// The click listener is called directly with a null view; the opened post's id must equal
		// the clicked item's sub id as a string.
		results.getOnItemClickListener().onItemClick(results, null, 0);
		android.content.Intent opened = Screens.nextStarted();
		assertEquals("com.lannonex.activity.module.home.ui.PasteDetailActivity", opened.getComponent().getClassName());
		assertEquals(String.valueOf(first.getSubId()), ((com.lannonex.activity.common.bean.Post) opened.getParcelableExtra("post")).getId());
	}
}
