/*
 * Tests SkipDialog, opened on page 3 of 12, by typing a page and pressing Enter. It also tests
 * BottomSheetSkipLayout by laying out its page grid and tapping a cell. Both report through one
 * ActionListener that appends "action data extra" to answers, so each assert checks every argument
 * of every call. The dialog tests also check the hint, the toast for a page past the last one, and
 * that the dialog removes itself from the FragmentManager.
 */
package com.lannonex.activity.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.lannonex.activity.R;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.dialog.SkipDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The page pickers: SkipDialog (type or slide to a page) and the comment list's BottomSheetSkipLayout (page grid). */
@RunWith(RobolectricTestRunner.class)
public class PageSkipTest {

	private FragmentActivity activity;
	private final List<String> answers = new ArrayList<String>();
	private final ActionListener listener = new ActionListener() {
		public void onAction(int action, Object data, Object extra) {
			// Joins the three arguments with spaces; typing 7 into the dialog, for example,
			// records "7 7 7".
			answers.add(action + " " + data + " " + extra);
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	private EditText openSkipDialog() {
		SkipDialog dialog = new SkipDialog();
		// Current page 3 and 12 pages in all, which shows in the hint as "3/12页" and makes 13 the
		// first page refused.
		dialog.setPages(3, 12);
		dialog.setPageListener(listener);
		dialog.show(activity.getSupportFragmentManager(), "skip");
		shadowOf(Looper.getMainLooper()).idle();
		// et_skip can be found only after the idle above has let the show transaction commit.
		return (EditText) dialog.getView().findViewById(R.id.et_skip);
	}

	private static void enter(EditText input, String page) {
		input.setText(page);
		// Only a key-down Enter is dispatched; the tests show it is enough to submit the typed
		// page.
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	/** The page typed is handed back and the dialog closes. */
	@Test
	public void skipDialogHandsBackTheTypedPage() {
		EditText input = openSkipDialog();
		assertEquals("3/12页", input.getHint().toString());
		enter(input, "7");
		assertEquals("[7 7 7]", answers.toString());
		// The dismissal commits on the main looper, so the tag lookup sees null only after this
		// idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("skip"));
	}

	/** A page beyond the last one is refused with a hint, and nothing is handed back. */
	@Test
	public void skipDialogRefusesAPageBeyondTheLast() {
		// 13 is one past the 12 pages that openSkipDialog sets.
		enter(openSkipDialog(), "13");
		assertEquals("页码不能大于总页数", ShadowToast.getTextOfLatestToast());
		// The list stays empty because the refusal shows only a toast and never calls the
		// listener.
		assertEquals("[]", answers.toString());
	}

	/** The comment list's page grid hands back the page tapped (action 0). */
	@Test
	public void pageGridHandsBackThePageTapped() {
		BottomSheetSkipLayout layout = new BottomSheetSkipLayout(activity);
		activity.setContentView(layout);
		layout.setOnItemTypeGenericListener(listener);
		// Current page 2 of 8 pages, so the grid below holds 8 cells.
		layout.updatePages(2, 8);
		layout.expand();
		// The measure and layout are explicit, at 480 x 800, because RecyclerView binds holders
		// only during layout; without them findViewHolderForAdapterPosition would return null.
		layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		layout.layout(0, 0, 480, 800);
		shadowOf(Looper.getMainLooper()).idle();
		RecyclerView grid = (RecyclerView) layout.findViewById(R.id.rv);
		assertEquals(8, grid.getAdapter().getItemCount());
		// Position 4 is the fifth cell, page 5, so the listener gets action 0 with 5 as both data
		// and extra.
		grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv).performClick();
		// Only the latest entry is compared, so any entries recorded earlier do not affect this
		// check.
		assertEquals("0 5 5", answers.get(answers.size() - 1));
	}
}
