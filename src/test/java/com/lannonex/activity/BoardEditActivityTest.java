/*
 * Launches to the main screen and opens its board drop-down. Tapping the add cell starts the quick
 * navigation editor for result with request code 1002. The test starts the editor from that
 * intent, moves one board each way between the two grids and backs out. It then checks the saved
 * lists for channel 0 in CacheManager, and finally hands the result back to main and checks that
 * the drop-down shows the new order.
 */
package com.lannonex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.lannonex.db.CacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BoardEditActivityTest {

	private MainActivity main;
	private GridView dropDown;

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		main = Screens.launchToMain();
		// The drop-down grid is kept for the final check after main refreshes it.
		dropDown = Screens.dzhDropDown(main);
	}

	/** The add cell opens the quick navigation editor; boards move between booked and unbooked, the order is saved. */
	@Test
	public void addCellOpensTheEditorWhichMovesBoardsAndSavesTheOrder() throws Exception {
		Screens.tapCell(dropDown, 6);
		ShadowActivity.IntentForResult edit = shadowOf((Activity) main).getNextStartedActivityForResult();
		assertEquals(BoardEditActivity.class.getName(), edit.intent.getComponent().getClassName());
		// The request code that main later receives back in onActivityResult.
		assertEquals(1002, edit.requestCode);

		BoardEditActivity editor = Screens.start(BoardEditActivity.class, edit.intent);
		// Five booked boards and one unbooked before any move.
		assertEquals(5, editor.bookingAdapter.getCount());
		assertEquals(1, editor.unbookingAdapter.getCount());
		// Each tap moves a board to the other grid, and the settle lets the move finish before the
		// next tap.
		Screens.tapCell(editor.bookingBoardGrid, 0);
		Screens.settle(600);
		Screens.tapCell(editor.unbookingBoardGrid, 0);
		Screens.settle(600);
		// Backing out is what saves the order.
		editor.onBackPressed();

		// Still five booked boards, because one left and one came.
		assertEquals(5, CacheManager.getInstance().getBookedBoards(0).size());
		// 五花八门 went to the unbooked boards, 八卦爆料 came to the end of the booked ones
		assertEquals("原创文学", CacheManager.getInstance().getBookedBoards(0).get(0).getName());
		assertEquals("八卦爆料", CacheManager.getInstance().getBookedBoards(0).get(4).getName());
		assertEquals("五花八门", CacheManager.getInstance().getUnbookedBoards(0).get(0).getName());
		// Robolectric does not deliver the result on its own, so it is passed to main by hand with
		// the same request code.
		main.onActivityResult(1002, Activity.RESULT_OK, null);
		assertTrue(main.boardPopup.isShowing());
		Screens.settle(200);
		// Child 5 is the sixth cell, which is where the newly booked board now shows.
		assertEquals("八卦爆料", ((TextView) dropDown.getChildAt(5).findViewById(R.id.tv_booking_board_item)).getText());
	}
}
