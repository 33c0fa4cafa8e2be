/*
 * Fixed-order board grid with the same add, remove and select-position behaviour as the draggable
 * version, but without move tracking or a change flag. Every cell is inflated anew. A cell's text
 * is blanked when it is the selected position, or when adding is disabled and it is the last cell.
 */
package com.lannonex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.model.BoardItem;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

import java.util.List;

public class SimpleBoardAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Public, and the list object the caller passed in, so addItem and removeSelectedItem change
	 * the caller's list as well.
	 */
	public List<BoardItem> items;
	private TextView itemText;
	boolean addEnabled = true;
	public int selectedPosition = -1;

	@Override
	public Object getItem(int position) {
		return getBoardItem(position);
	}

	public SimpleBoardAdapter(Context context, List<BoardItem> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public BoardItem getBoardItem(int position) {
		// Returns null for a null or empty list; otherwise the position must be a valid index.
		return (items == null || items.size() == 0) ? null : items
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View itemView = LayoutInflater.from(context).inflate(
				R.layout.grid_item_board, null);
		itemText = (TextView) itemView.findViewById(R.id.text_item);
		itemText.setBackgroundDrawable(SettingsPrefs.isNightMode(context) ? context
				.getResources().getDrawable(
						R.drawable.grid_board_item_bg_night)
				: context.getResources().getDrawable(
						R.drawable.grid_board_item_bg));
		itemText.setTextColor(MopUtils.getColorByTheme(context, SettingsPrefs.isNightMode(context),R.drawable.selector_grid_item_text_bg,R.drawable.selector_grid_item_text_bg_night));
		BoardItem item = getBoardItem(position);
		itemText.setText(item.getName());
		// With adding disabled, the last cell is shown empty.
		if (!addEnabled && position == items.size() - 1) {
			itemText.setText("");
		}

		if (selectedPosition == position) {
			itemText.setText("");
		}
		return itemView;
	}

	public List<BoardItem> getItems() {
		return items;
	}

	public void addItem(BoardItem item) {
		items.add(item);
		this.notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		this.notifyDataSetChanged();
	}

	public void removeSelectedItem() {
		// Needs a prior setSelectedPosition call with a valid index. Resetting to -1 afterwards
		// stops any cell from being blanked.
		items.remove(selectedPosition);
		this.selectedPosition = -1;
		this.notifyDataSetChanged();
	}

	public void setItems(List<BoardItem> items) {
		// Replaces the list without notifying, so the caller must trigger a redraw.
		this.items = items;
	}

	public boolean isAddEnabled() {
		return addEnabled;
	}

	public void setAddEnabled(boolean addEnabled) {
		this.addEnabled = addEnabled;
	}
}
