/*
 * Hosts MixTureAllFragment in a bare FragmentActivity and checks its pager of plates. Local plates
 * are saved first; the fragment builds one page per subscribed plate, and each page's
 * MixtureFragment loads its posts from the test backend. shownRows and shownList search the child
 * fragments of every top-level fragment for the page bound to a plate id, so the test can wait on
 * pages the pager creates only when needed.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.bean.mixture.Hotchppotch1Bean;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.module.mixture.fragment.MixTureAllFragment;
import com.lannonex.activity.module.mixture.fragment.MixtureFragment;
import com.lannonex.activity.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The newer version's mixture (大杂烩): its tabs of subscribed plates, a plate's posts, and a post shown. */
@RunWith(RobolectricTestRunner.class)
public class NewerMixtureTest {

	@Before
	public void setUp() {
		TestBackend.start();
	}

	/**
	 * Builds a plate from an id, name, source and a subscribed flag of 1 or 0.
	 */
	private static Plate plate(int id, String name, int source, int subscribed) {
		Plate p = new Plate();
		p.setPlateId(id);
		p.setPlateName(name);
		p.setPlateSource(source);
		p.setIsSubscible(subscribed);
		return p;
	}

	private static RecyclerView shownRows(FragmentActivity host, final int plateId) {
		for (Fragment f : host.getSupportFragmentManager().getFragments()) {
			for (Fragment page : f.getChildFragmentManager().getFragments()) {
				// A page counts only when it has a view and isOtherPlate is false for plateId,
				// that is, when it is bound to that plate.
				if (page instanceof MixtureFragment && page.getView() != null && !((MixtureFragment) page).isOtherPlate(plateId)) {
					return (RecyclerView) page.getView().findViewById(R.id.rv_mixture);
				}
			}
		}
		return null;
	}

	private static BaseQuickAdapter shownList(FragmentActivity host, final int plateId) {
		RecyclerView rows = shownRows(host, plateId);
		// Null when no page for that plate exists yet, which the polls treat as "not ready".
		return rows == null ? null : (BaseQuickAdapter) rows.getAdapter();
	}

	/** One tab per subscribed plate; the hot tab and a plate's tab list their posts from the stand-in; a row shown there opens the post when tapped. */
	@Test
	public void tabsOfSubscribedPlatesListTheirPosts() throws Exception {
		// Three plates are saved and two are subscribed; plate 46 gets no page, which is why the
		// pager counts 2.
		List<Plate> plates = new ArrayList<>();
		plates.add(plate(0, "热门", 1, 1));
		plates.add(plate(12, "五花八门", 1, 1));
		plates.add(plate(46, "冷笑话", 1, 0));
		AppUtils.PlateApi.saveLocalPlates(plates);

		final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment at once, so its views exist before polling starts.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MixTureAllFragment()).commitNow();
		// The hot page (plate 0) must list 11 posts before the pager itself is checked.
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				BaseQuickAdapter hot = shownList(host, 0);
				return hot != null && hot.getData().size() == 11;
			}
		}));
		final ViewPager pager = (ViewPager) host.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("五花八门", pager.getAdapter().getPageTitle(1).toString());
		assertEquals("生活小妙招：衣服上的油渍这样洗", ((Hotchppotch1Bean) shownList(host, 0).getData().get(1)).getTitle());

		// Moving to page 1 brings up the page for plate 12, which should list 3 posts.
		pager.setCurrentItem(1);
		assertTrue(AccountSteps.until(new Callable<Boolean>() {
			public Boolean call() {
				BaseQuickAdapter board = shownList(host, 12);
				return board != null && board.getData().size() == 3;
			}
		}));
		BaseQuickAdapter board = shownList(host, 12);
		Hotchppotch1Bean first = (Hotchppotch1Bean) board.getData().get(0);
		// The settle lets the rows be laid out. Adapter positions count the header rows first, so
		// getHeaderLayoutCount() is the position of the first post.
		Screens.settle(200);
		shownRows(host, 12).findViewHolderForAdapterPosition(board.getHeaderLayoutCount()).itemView.performClick();
		// The started intent must carry the first post's subId.
		Intent opened = Screens.nextStarted();
		assertNotNull(opened);
		assertEquals(first.getSubId().longValue(), opened.getLongExtra("subId", 0));
	}
}
