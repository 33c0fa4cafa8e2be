/*
 * Feeds a grid of board names followed by one extra add cell. getCount reports one more than the
 * list size, and getView treats the last position as the add cell: it shows only the plus image
 * and tags the view with -1. Every other cell shows a board name, is tagged with that board's id,
 * and gets the checked background and text colour when its id equals the selected id given at
 * construction. Backgrounds follow the constructor's night flag, while the default text colour is
 * read from SettingsPrefs on each bind.
 */
package com.lannonex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.model.BoardItem;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

import java.util.List;

public class BookingBoardAdapter extends BaseAdapter{

	private List<BoardItem> boardItems;
	private Context context;
	private int selectedId;
	private boolean nightMode;
	
	public BookingBoardAdapter(List<BoardItem> boardItems,Context context,int selectedId,boolean nightMode){
		this.boardItems = boardItems;
		this.context = context;
		this.selectedId = selectedId;
		this.nightMode = nightMode;
	}
	@Override
	public int getCount() {
		// The extra slot is the trailing add cell. With three boards, positions 0 to 2 are boards
		// and position 3 is the add button.
		return boardItems.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated for every position and convertView is ignored, so no styling
		// carries over between cells.
		View view = LayoutInflater.from(context).inflate(R.layout.gridview_item_booking_board,null);
		TextView textView = (TextView) view.findViewById(R.id.tv_booking_board_item);
		textView.setTextColor(MopUtils.getColorByTheme(context, SettingsPrefs.isNightMode(context), R.drawable.selector_grid_item_text_bg, R.drawable.selector_grid_item_text_bg_night));
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_booking_board_item_add);
		textView.setBackgroundResource(nightMode?R.drawable.grid_board_item_bg_night:R.drawable.grid_board_item_bg);
		imageView.setBackgroundResource(nightMode?R.drawable.selector_grid_board_item_add_bg_night:R.drawable.selector_grid_board_item_add_bg);
		if (position == getCount() - 1) {
			imageView.setVisibility(View.VISIBLE);
			textView.setVisibility(View.GONE);
			// Click handlers can tell the add cell apart by its tag of -1; board cells carry their
			// board id instead.
			view.setTag(-1);
		} else {
			imageView.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			textView.setText(boardItems.get(position).getName());
			view.setTag(boardItems.get(position).getId());
			
			
			// This runs after the default background and colour are set, so the selected styling
			// overrides them.
			if(boardItems.get(position).getId() == selectedId) {
				textView.setBackgroundResource(nightMode?R.drawable.selector_btn_board_bg_night:R.drawable.selector_btn_board_bg);
				textView.setTextColor(nightMode?context.getResources().getColor(R.color.tag_text_checked_night):context.getResources().getColor(R.color.tag_text_checked));
			}
		}
		return view;
	}

}
