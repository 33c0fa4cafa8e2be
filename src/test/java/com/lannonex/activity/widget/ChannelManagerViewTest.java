/*
 * Builds a ChannelManagerView in a bare Activity with a listener that supplies three subscribed
 * plates (only 推荐 fixed) and one unsubscribed plate (影视). It then drives the RecyclerView grid by
 * adapter position: it toggles editing, taps 游戏 to move it out, taps 影视 to move it in, and closes.
 * saveChannelOrder records the flag and both name lists as one string. layout() idles, measures
 * and lays out the grid after every step, so that view holders exist for the positions used next.
 */
package com.lannonex.activity.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.widget.channel.ChannelAdapter;
import com.lannonex.activity.widget.channel.ChannelManagerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelManagerViewTest {

	private final List<String> saved = new ArrayList<String>();

	/** The channel grid: in edit mode a subscribed channel moves to the others and another joins the subscribed; done hands the new order back. */
	@Test
	public void editsTheSubscribedChannels() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ChannelManagerView view = new ChannelManagerView(activity);
		// The fixed height of 1600 matches layout(), leaving room for every cell so each position
		// used below has a bound holder.
		activity.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1600));
		view.setDataChangeListenter(new ChannelAdapter.ChannelActionListener() {
			public List<Plate> getSubscribedPlates() {
				return Arrays.asList(plate("推荐", true), plate("游戏", false), plate("动漫", false));
			}

			public List<Plate> getUnsubscribedPlates() {
				return Arrays.asList(plate("影视", false));
			}

			public void saveChannelOrder(boolean isNeedToSave, List<Plate> subscribList, List<Plate> unScribList) {
				saved.add(isNeedToSave + " " + names(subscribList) + " " + names(unScribList));
			}

			public void onChannelChanged(View view, boolean add, int position) {
			}

			public void hideChannelDialog(boolean needEventRefreshTab) {
			}
		});
		RecyclerView grid = (RecyclerView) view.findViewById(R.id.recy);
		layout(grid);

		// Position 0 holds the header with the edit toggle; once editing has started, its label
		// reads "完成".
		grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_channel_edit).performClick();
		layout(grid);
		assertEquals("完成", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_channel_edit)).getText().toString());
		// With the header at 0 and the fixed 推荐 at 1, position 2 is 游戏, the plate that ends up in
		// the unsubscribed list.
		grid.findViewHolderForAdapterPosition(2).itemView.performClick();
		layout(grid);
		// After the move, position 5 must hold 影视, because the saved order shows 影视 joining the
		// subscribed plates at the end.
		grid.findViewHolderForAdapterPosition(5).itemView.performClick();
		layout(grid);
		// The header's close icon hands both lists to saveChannelOrder; that is the only call the
		// test records.
		grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_channel_close).performClick();

		assertEquals("[true [推荐, 动漫, 影视] [游戏]]", saved.toString());
	}

	/**
	 * Idles first so queued adapter changes run, then measures and lays out at an exact 720 x
	 * 1600. RecyclerView only binds holders during layout. The second idle runs work posted by
	 * that layout.
	 */
	private static void layout(RecyclerView grid) {
		shadowOf(Looper.getMainLooper()).idle();
		grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 720, 1600);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A plate needs only a name and the fixed flag for these tests.
	 */
	private static Plate plate(String name, boolean fixed) {
		Plate plate = new Plate();
		plate.setPlateName(name);
		plate.setFixed(fixed);
		return plate;
	}

	/**
	 * Formats names the way List.toString does, for example [推荐, 动漫, 影视], so the whole saved entry
	 * can be compared as one string.
	 */
	private static String names(List<Plate> plates) {
		List<String> names = new ArrayList<String>();
		for (Plate plate : plates) {
			names.add(plate.getPlateName());
		}
		return names.toString();
	}
}
