/*
 * Renders ReadedListFragement.subjects into list rows, reusing inflated rows through a ViewHolder
 * stored as the view tag. Each getView re-reads the night-mode preference and recolors every text
 * view and the divider, then fills the texts from the SubjectBean at that position. Count and item
 * lookups read the fragment's list directly, so changes to it show only after notifyDataSetChanged
 * is called.
 */
package com.lannonex.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.model.SubjectBean;
import com.lannonex.util.DateFormatter;
import com.lannonex.util.MopUtils;

class ReadedListAdapter extends BaseAdapter {
	final ReadedListFragement fragment;

	ReadedListAdapter(ReadedListFragement fragment) {
		this.fragment = fragment;
	}

	/**
	 * Holds a row's child views so findViewById runs only when a row is first inflated, not on
	 * every bind.
	 */
	class ViewHolder {
		protected TextView title;
		protected TextView from;
		protected TextView time;
		protected TextView imgCount;
		protected TextView commentCount;
		protected View divider;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubjectBean item = this.fragment.subjects.get(position);
		ViewHolder holder;
		// A null convertView means no recycled row is available: inflate with a null parent, look
		// up the children once and store the holder in the tag so recycled rows take the else
		// branch.
		if (convertView == null) {
			convertView = this.fragment.inflater.inflate(
					R.layout.ucenter_fragment_list_item_tzpub, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_pub_title);
			holder.from = (TextView) convertView.findViewById(R.id.tv_pub_from);
			holder.time = (TextView) convertView.findViewById(R.id.tv_pub_time);
			holder.imgCount = (TextView) convertView.findViewById(R.id.tv_pub_img_count);
			holder.commentCount = (TextView) convertView.findViewById(R.id.tv_pub_comment_count);
			holder.divider = convertView.findViewById(R.id.view_list_devider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Writes the fragment's shared nightMode field on every bind, so other code reading that
		// field sees the latest preference value.
		this.fragment.nightMode = this.fragment.prefs.getBoolean("isNight", false);
		// Colors are applied on every bind, not only at inflation, because a recycled row may
		// still carry the colors of the previous theme.
		holder.title.setTextColor(MopUtils.getColorByTheme(this.fragment.activity,
				this.fragment.nightMode, R.color.color_six3, R.color.color_80));
		holder.time.setTextColor(MopUtils.getColorByTheme(this.fragment.activity,
				this.fragment.nightMode, R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));
		holder.from.setTextColor(MopUtils.getColorByTheme(this.fragment.activity,
				this.fragment.nightMode, R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));
		holder.imgCount.setTextColor(MopUtils.getColorByTheme(this.fragment.activity,
				this.fragment.nightMode, R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));
		holder.commentCount.setTextColor(MopUtils.getColorByTheme(this.fragment.activity,
				this.fragment.nightMode, R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));
		holder.divider.setBackgroundColor(MopUtils.getColorByTheme(this.fragment.activity,
				this.fragment.nightMode, R.color.title_bottom_line_color_day, R.color.title_bottom_line_color_night));
		// A null item leaves a recycled row's previous texts in place; only its colors are
		// refreshed.
		if (item != null) {
			holder.title.setText(item.getTitle());
			// postTime is parsed with Long.valueOf, so a non-numeric value throws
			// NumberFormatException out of getView.
			holder.time.setText(DateFormatter.formatRelativeTime(Long.valueOf(
					item.getPostTime()).longValue()));
			holder.from.setText(item.getMainPlateName());
			holder.imgCount.setText(String.valueOf(item.getPicNum()));
			holder.commentCount.setText(String.valueOf(item.getReplyNum()));
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return this.fragment.subjects.get(position);
	}

	@Override
	public int getCount() {
		return this.fragment.subjects.size();
	}
}
