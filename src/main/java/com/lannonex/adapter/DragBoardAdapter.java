/*
 * Backs a reorderable grid of boards whose list is edited in place. moveItem, addItem and
 * removeSelectedItem each set changed and trigger a redraw, and changed is never reset here, so
 * isChanged reports any edit since construction. moveItem records the drop position, so the next
 * bind blanks that cell once and marks it selected unless animationLocked is set. A cell's text is
 * also blanked when it is selectedPosition, or when adding is disabled and it is the last cell.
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

public class DragBoardAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	private static final String TAG = "DragGridViewAdapter";
	private Context context;
	/**
	 * Public, and the same list object the caller passed in, so edits here are visible to the
	 * caller.
	 */
	public List<BoardItem> items;
	private TextView itemText;
	private int dragTarget;
	private boolean animationLocked = false;
	private boolean moved = false;
	private boolean changed = false;
	boolean addEnabled = true;

	public int selectedPosition = -1;

	@Override
	public Object getItem(int position) {
		return getBoardItem(position);
	}

	public DragBoardAdapter(Context context, List<BoardItem> items) {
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
		return (items == null || items.size() == 0) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Each call inflates a new view, so itemText only refers to the most recently built cell.
		View itemView = LayoutInflater.from(context).inflate(R.layout.grid_item_board, null);
		itemText = (TextView) itemView.findViewById(R.id.text_item);
		itemText.setBackgroundDrawable(SettingsPrefs.isNightMode(context) ? context.getResources().getDrawable(R.drawable.grid_board_item_bg_night) : context.getResources()
				.getDrawable(R.drawable.grid_board_item_bg));
		itemText.setTextColor(MopUtils.getColorByTheme(context, SettingsPrefs.isNightMode(context), R.drawable.selector_grid_item_text_bg, R.drawable.selector_grid_item_text_bg_night));
		BoardItem item = getBoardItem(position);
		itemText.setText(item.getName());

		// moved is cleared here, so the drop cell is blanked only on the first bind after a move.
		// While animationLocked is true, moved stays set until a later bind.
		if (moved && position == dragTarget && !animationLocked) {
			itemText.setText("");
			itemText.setSelected(true);
			itemText.setEnabled(true);
			moved = false;
		}

		// When adding is disabled, the final cell is shown empty but enabled.
		if (!addEnabled && position == items.size() - 1) {
			itemText.setText("");
			itemText.setEnabled(true);
		}

		if (selectedPosition == position) {
			itemText.setText("");
		}
		return itemView;
	}

	public void addItem(BoardItem item) {
		items.add(item);
		changed = true;
		this.notifyDataSetChanged();
	}

	public void moveItem(int start, int end) {
		dragTarget = end;
		BoardItem item = getBoardItem(start);
		// The item is inserted first and the old slot removed second, with the index adjusted for
		// the shift. Moving 1 to 3 in [A,B,C,D] adds B at 4, giving [A,B,C,D,B], then removes
		// index 1, giving [A,C,D,B]. Moving 3 to 1 adds D at 1, giving [A,D,B,C,D], then removes
		// index 4, giving [A,D,B,C].
		if (start < end) {
			items.add(end + 1, item);
			items.remove(start);
		} else {
			items.add(end, item);
			items.remove(start + 1);
		}

		moved = true;
		changed = true;
		this.notifyDataSetChanged();
	}

	public List<BoardItem> getItems() {
		return items;
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		this.notifyDataSetChanged();
	}

	public void removeSelectedItem() {
		// Expects setSelectedPosition to have been called with a valid index. It resets to -1
		// afterwards so that no cell stays blanked.
		items.remove(selectedPosition);
		this.selectedPosition = -1;
		changed = true;
		this.notifyDataSetChanged();
	}

	public void setItems(List<BoardItem> items) {
		// Replaces the list without notifying, so the caller must trigger a redraw itself.
		this.items = items;
	}

	public boolean isAddEnabled() {
		return addEnabled;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setAddEnabled(boolean addEnabled) {
		this.addEnabled = addEnabled;
	}

	public void setAnimationLocked(boolean animationLocked) {
		this.animationLocked = animationLocked;
	}
}
