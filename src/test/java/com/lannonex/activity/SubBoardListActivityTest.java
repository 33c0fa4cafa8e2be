/*
 * Tests the sub-board screen reached from the home drop-down. It checks the intent a drop-down
 * cell builds, starts the screen with that intent, and checks its toolbar title, its sort tabs,
 * its loaded rows and the classify pop-up's filtering. Row counts are read from the current tab's
 * list adapter and polled until the backend's answer has arrived.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonex.fragments.AbstractMainFragement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SubBoardListActivityTest {

	/**
	 * Both fields are set afresh by setUp for every test; dropDown is the board grid that
	 * Screens.dzhDropDown returns.
	 */
	private MainActivity main;
	private GridView dropDown;

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		main = Screens.launchToMain();
		dropDown = Screens.dzhDropDown(main);
	}

	/** A booked board of the 大杂烩 drop-down opens its screen: four sort tabs, and a classify pop-up of its sub-boards. */
	@Test
	public void dropDownBoardOpensItsScreenWithSortTabsAndClassify() throws Exception {
		GridView grid = dropDown;
		assertEquals(7, grid.getAdapter().getCount());
		assertEquals("五花八门", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_booking_board_item)).getText());
		// Tapping cell 1 must start SubBoardListActivity. Its extras are then checked, with 0 as
		// the value when an extra is missing.
		Screens.tapCell(grid, 1);
		Intent board = Screens.nextStarted(SubBoardListActivity.class);
		assertEquals(12, board.getIntExtra("subId", 0));
		assertEquals(1, board.getIntExtra("channel", 0));

		final SubBoardListActivity list = Screens.start(SubBoardListActivity.class, board);
		assertEquals("五花八门", list.toolbar.getTitle());
		assertEquals("最新回复", ((TextView) list.findViewById(R.id.tv_dtt)).getText());
		assertEquals(4, list.pagerAdapter.getCount());
		// Polls until the current tab shows three rows from the backend.
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == 3;
			}
		}));

		// The menu action is performed directly, which opens the classify pop-up without a view
		// click.
		list.toolbar.getMenu().performIdentifierAction(R.id.action_nav, 0);
		LinearLayout classify = (LinearLayout) list.classifyPopup.getContentView();
		// Child 0 is the all-categories entry and the sub-boards follow it, so child 2 is the
		// second sub-board.
		assertEquals("所有分类", ((TextView) classify.getChildAt(0)).getText());
		TextView sub = (TextView) classify.getChildAt(2);
		assertEquals("奇闻异事", sub.getText());
		// Picking it retitles the screen and reloads the tab, which then shows a single row.
		sub.performClick();
		assertEquals("奇闻异事", list.toolbar.getTitle());
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == 1;
			}
		}));
	}

	private static int rows(SubBoardListActivity list) {
		AbstractMainFragement tab = (AbstractMainFragement) list.pagerAdapter
				.getItem(list.currentTab);
		// Returns -1 while the tab's view does not exist yet, so the waits keep polling. Otherwise
		// the list's adapter is a header wrapper, and the count comes from the wrapped adapter,
		// leaving headers and footers out.
		return tab.getView() == null ? -1
				: ((android.widget.HeaderViewListAdapter) tab.getListView().getAdapter()).getWrappedAdapter().getCount();
	}

}
