/*
 * Shows each bottom dialog fragment in a FragmentActivity under the tag "dialog", then taps a row
 * or slides the slider. It checks the single string the callback appended to answers and that the
 * fragment has left the FragmentManager. open() shows the dialog and idles the main looper so that
 * the show transaction has committed and getView() is not null. assertClosed() idles again so that
 * the dismissal has committed before it looks the tag up.
 */
package com.lannonex.activity.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.lannonex.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BottomDialogsTest {

	private FragmentActivity activity;
	/**
	 * Each callback appends one string, so comparing answers.toString() checks both the value and
	 * that exactly one callback fired; a second call would add a second element.
	 */
	private final List<String> answers = new ArrayList<String>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	private View open(DialogFragment dialog) {
		// show() commits its transaction asynchronously; without the idle below, the fragment
		// would have no view yet.
		dialog.show(activity.getSupportFragmentManager(), "dialog");
		shadowOf(Looper.getMainLooper()).idle();
		return dialog.getView();
	}

	private void assertClosed() {
		shadowOf(Looper.getMainLooper()).idle();
		// null means the dialog dismissed itself after the tap; a dialog still attached would
		// still be found by its tag.
		assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("dialog"));
	}

	/** The sex picker hands back the code and label of the row tapped. */
	@Test
	public void sexDialogHandsBackTheSex() {
		SexBottomDialog dialog = new SexBottomDialog();
		dialog.listener = new SexBottomDialog.SexSelectListener() {
			public void onSexSelected(int sex, String showStr) {
				answers.add(sex + " " + showStr);
			}
		};
		// The sex layout reuses the id tv_sort_down; in this dialog that row reports code 0 and
		// its label.
		open(dialog).findViewById(R.id.tv_sort_down).performClick();
		assertEquals("[0 女]", answers.toString());
		assertClosed();
	}

	/** The sort picker hands back the order tapped. */
	@Test
	public void sortDialogHandsBackTheOrder() {
		open(new SortBottomDialog(new SortBottomDialog.SortSelectListener() {
			public void onSortSelected(int sort) {
				answers.add("sort " + sort);
			}
		})).findViewById(R.id.tv_sort_up).performClick();
		assertEquals("[sort 1]", answers.toString());
		assertClosed();
	}

	/** The board's trends picker hands back the list tapped (吧内热门: 2). */
	@Test
	public void trendsDialogHandsBackTheList() {
		TrendsBottomDialog dialog = new TrendsBottomDialog();
		dialog.listener = new TrendsBottomDialog.TrendsSelectListener() {
			public void onTrendsSelected(int trends) {
				answers.add("trends " + trends);
			}
		};
		// The same id, tv_sort_down, reports list 2 in the trends dialog, which shows that the id
		// means a different choice in each layout.
		open(dialog).findViewById(R.id.tv_sort_down).performClick();
		assertEquals("[trends 2]", answers.toString());
		assertClosed();
	}

	/** The comment tools close, then hand on the action tapped. */
	@Test
	public void commentToolsHandBackTheAction() {
		open(new ToolCommentDialog(new ToolCommentDialog.CommentActionListener() {
			public void onReply() {
				answers.add("reply");
			}

			public void onCopy() {
				answers.add("copy");
			}

			public void onReport() {
				answers.add("report");
			}
		})).findViewById(R.id.copy_tv).performClick();
		// Only onCopy fired; a call to reply or report would have added a second entry.
		assertEquals("[copy]", answers.toString());
		assertClosed();
	}

	/** The post tools' slider hands back the font size step slid to. */
	@Test
	public void toolDialogHandsBackTheFontStep() {
		View view = open(new ToolBottomDialog(new ToolBottomDialog.ToolActionListener() {
			public void onJumpClick() {
			}

			public void onCollectClick(boolean collected) {
			}

			public void onShare() {
			}

			public void onIndexChanged(int index) {
				answers.add("font " + index);
			}
		}, false));
		// The idle in open() has laid the slider out, so its width and height below are real sizes
		// and not 0.
		View slider = view.findViewById(R.id.rsv_small);
		// MotionEvent times are on the uptimeMillis clock, so down and up share that base and sit
		// 50 ms apart.
		long now = SystemClock.uptimeMillis();
		float y = slider.getHeight() / 2f;
		// Down and up at x = width − 1 and half the height act as a tap at the right end of the
		// slider, which reports step 3.
		slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, slider.getWidth() - 1, y, 0));
		slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, slider.getWidth() - 1, y, 0));
		assertEquals("[font 3]", answers.toString());
		assertClosed();
	}
}
