/*
 * Builds the subscription screen with an empty intent and checks two channel groups, with 13
 * boards in the first. It then taps the first group's first board and pauses the screen, reading
 * that board's booking flag from the database after each leave. Resuming and tapping the board
 * again restores the flag on the next pause.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.lannonex.database.MopDataBaseServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class BookingSubboardActivityTest {

	/** Started by its intent: both channels' boards with their ticks; a tapped board's booking is saved on leaving, and so is
	 * tapping it back on a later visit. */
	@Test
	public void tickedBoardIsSaved() throws Exception {
		ActivityController<BookingSubboardActivity> c = Robolectric.buildActivity(BookingSubboardActivity.class, new Intent()).setup();
		ExpandableListView list = (ExpandableListView) c.get().findViewById(R.id.eplv_bookingsubboard_book);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals(13, list.getExpandableListAdapter().getChildrenCount(0));
		// The first board of list 1 starts booked, with a flag of 1.
		assertEquals(1, MopDataBaseServer.Instance().getBoardList(1).get(0).isBooking);
		// Child rows have views only after the group is expanded, and the settle lets them be laid
		// out.
		list.expandGroup(0);
		Screens.settle(100);
		// List position 0 is the group header, so the child view at position 1 is the group's
		// first board.
		list.performItemClick(list.getChildAt(1), 1, 0);
		// The change reaches the database only when the screen pauses.
		c.pause();
		assertEquals(0, MopDataBaseServer.Instance().getBoardList(1).get(0).isBooking);
		// tapped back on a later visit: the revert is saved on the next leaving
		c.resume();
		list.performItemClick(list.getChildAt(1), 1, 0);
		c.pause();
		assertEquals(1, MopDataBaseServer.Instance().getBoardList(1).get(0).isBooking);
	}
}
