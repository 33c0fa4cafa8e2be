/*
 * Feeds a PagedDragDropGrid with one page of SubBoardItem tiles, building one labelled view per
 * list entry and styling entry 0 differently. Clicks go to the listener passed in by the caller,
 * and long presses are handed back to the grid. Swaps rewrite one of TopicListActivity's static
 * lists, chosen by the channel of list entry 2, and set its swap flag. Deletes remove from the
 * adapter's own list and then ask the grid to refresh.
 */
package com.lannonex.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.TopicListActivity;
import com.lannonex.database.MopDataBaseServer;
import com.lannonex.model.SubBoardItem;
import com.lannonex.widget.PagedDragDropGrid;
import com.lannonex.widget.PagedDragDropGridAdapter;

import java.util.ArrayList;

public class DragDropGridAdapter implements PagedDragDropGridAdapter {
	private LayoutInflater mInflater;
	Activity activity;
	ArrayList<SubBoardItem> list;
	private MopDataBaseServer subBoardListServer;
	PagedDragDropGrid gridview;
	private View.OnClickListener onClickListener;

	public DragDropGridAdapter(Activity activity, PagedDragDropGrid gridview,
			ArrayList<SubBoardItem> list, View.OnClickListener onClickListener) {
		this.activity = activity;
		this.gridview = gridview;
		this.list = list;
		mInflater = LayoutInflater.from(activity);
		this.onClickListener = onClickListener;
		subBoardListServer = MopDataBaseServer.Instance();
	}

	@Override
	public int pageCount() {
		return 1;
	}

	@Override
	public int rowCount() {
		return 4;
	}

	@Override
	public int columnCount() {
		return -1;
	}

	@Override
	public int deleteDropZoneLocation() {

		return 2;
	}

	@Override
	public void printLayout() {
	}

	@Override
	public int itemCountInPage(int pageIndex) {
		return list.size();
	}

	@Override
	public View view(int pageIndex, int itemIndex) {
		View view = mInflater.inflate(R.layout.column_edit_items, null);
		TextView tv = (TextView) view.findViewById(R.id.column_tv_newstitle);
		tv.setText(list.get(itemIndex).name);
		// Position 0 gets its own text colour and background, matching showDelColumnAnim, which
		// never deletes position 0.
		if (0 == itemIndex) {
			tv.setTextColor(activity.getResources().getColor(R.color.bg_dzhttselectcolorline));
			tv.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.selector_btn_more_item_first));
		}
		// The SubBoardItem is set as the view's tag, so it can be read back from the view that
		// receives the click.
		view.setTag(list.get(itemIndex));
		view.setOnClickListener(onClickListener);
		view.setOnLongClickListener(onLongClickListener);
		return view;
	}

	@Override
	public void swapItems(int pageIndex, int itemIndexOne, int itemIndexTwo) {
		
		TopicListActivity.isSwapSubItem = true;
		// The channel of list entry 2 picks the target list: "1" selects rightSubBoardData and any
		// other value selects rightSubBoardTTData; the adapter list must hold at least three
		// entries.
		if("1".equals(list.get(2).channel)) {
			// Grid positions are one ahead of the static list's, so swapping grid items 2 and 3
			// exchanges entries 1 and 2. Both items are read before any remove/add, so each
			// replacement uses the original values.
			SubBoardItem oldSubBoardItem = TopicListActivity.rightSubBoardData
					.get(itemIndexTwo - 1);
			SubBoardItem newSubBoardItem = TopicListActivity.rightSubBoardData
					.get(itemIndexOne - 1);
			TopicListActivity.rightSubBoardData.remove(itemIndexOne - 1);
			TopicListActivity.rightSubBoardData.add(itemIndexOne - 1,
					oldSubBoardItem);

			TopicListActivity.rightSubBoardData.remove(itemIndexTwo - 1);
			TopicListActivity.rightSubBoardData.add(itemIndexTwo - 1,
					newSubBoardItem);
		} else {
			SubBoardItem oldSubBoardItem = TopicListActivity.rightSubBoardTTData
					.get(itemIndexTwo - 1);
			SubBoardItem newSubBoardItem = TopicListActivity.rightSubBoardTTData
					.get(itemIndexOne - 1);
			TopicListActivity.rightSubBoardTTData.remove(itemIndexOne - 1);
			TopicListActivity.rightSubBoardTTData.add(itemIndexOne - 1,
					oldSubBoardItem);

			TopicListActivity.rightSubBoardTTData.remove(itemIndexTwo - 1);
			TopicListActivity.rightSubBoardTTData.add(itemIndexTwo - 1,
					newSubBoardItem);
		}
		
		
		Log.i("sky", "swapItems");
	}

	@Override
	public void moveItemToPreviousPage(int pageIndex, int itemIndex) {

	}

	@Override
	public void moveItemToNextPage(int pageIndex, int itemIndex) {

	}

	@Override
	public void deleteItem(int pageIndex, int itemIndex) {
		// Only the adapter's own list changes here; the static TopicListActivity lists are left as
		// they are.
		list.remove(itemIndex);
		gridview.notifyDataSetChanged();

	}

	@Override
	public boolean showRemoveDropZone() {
		return false;
	}

	// 长按事件交给gridview处理
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			return gridview.onLongClick(v);
		}
	};

	private void showDelColumnAnim(View v) {
		// Reads the position from the tag's text; parseInt throws NumberFormatException if that
		// text is not a number.
		int pos = Integer.parseInt(v.getTag().toString());
		if (pos != 0) {// 第一项不允许删除
			deleteItem(0, pos);
		}
	}

}
