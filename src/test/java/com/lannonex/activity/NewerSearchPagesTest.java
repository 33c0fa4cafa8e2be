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
		TestBackend.start();
	}

	/** Job 5: the post results page lists the stand-in's posts for its keyword. */
	@Test
	public void postPageShowsTheKeywordsResults() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final SearchPostFragment page = new SearchPostFragment();
		Bundle args = new Bundle();
		args.putString("keyword", "键盘");
		page.setArguments(args);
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
		assertEquals(View.GONE, host.findViewById(R.id.tv_keyword_).getVisibility());
	}
}
