/*
 * Adapter for the list held by TieziTaPubListFragement: rows are read straight from the fragment's
 * subjects list and bound to recycled item views through a holder. On every bind it re-reads the
 * night-mode preference, recolours the row's texts and divider for day or night, and fills the
 * plain title, post time, board name, picture count and reply count. The fragment's nightMode
 * field is overwritten on each bind as a side effect.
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

class TieziTaPubListAdapter extends BaseAdapter {

    /**
     * Owning fragment; supplies subjects, the inflater, the activity and the theme preferences
     * used on every bind.
     */
    final TieziTaPubListFragement fragment;

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    class TaPubItemHolder {
        protected TextView titleView;
        protected TextView fromView;
        protected TextView timeView;
        protected TextView picCountView;
        protected TextView commentCountView;
        protected View divider;
    }

    TieziTaPubListAdapter(TieziTaPubListFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaPubItemHolder holder;
        View v = convertView;

        // Read before any view work, so position must be within subjects.
        SubjectBean member = fragment.subjects.get(position);
        // Only a new row is inflated and given a holder; a recycled row reuses the holder stored
        // in its tag.
        if (convertView == null) {
            v = fragment.inflater.inflate(R.layout.ucenter_fragment_list_item_tzpub, null);
            holder = new TaPubItemHolder();
            holder.titleView = (TextView) v.findViewById(R.id.tv_pub_title);

            holder.fromView = (TextView) v.findViewById(R.id.tv_pub_from);
            holder.timeView = (TextView) v.findViewById(R.id.tv_pub_time);

            holder.picCountView = (TextView) v.findViewById(R.id.tv_pub_img_count);
            holder.commentCountView = (TextView) v.findViewById(R.id.tv_pub_comment_count);

            holder.divider = v.findViewById(R.id.view_list_devider);

            v.setTag(holder);
        } else {
            holder = (TaPubItemHolder) v.getTag();
        }

        // Read on each bind, so a theme change shows on rows as they are rebound; the value is
        // also stored on the fragment.
        fragment.nightMode = fragment.themePrefs.getBoolean("isNight", false);
        holder.titleView.setTextColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode,
                R.color.color_six3, R.color.color_80));
        holder.timeView.setTextColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode,
                R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));
        holder.fromView.setTextColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode,
                R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));
        holder.picCountView.setTextColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode,
                R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));
        holder.commentCountView.setTextColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode,
                R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));
        holder.divider.setBackgroundColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode,
                R.color.title_bottom_line_color_day, R.color.title_bottom_line_color_night));

        if (member != null) {
            // The title is shown as plain text, without the flag markers used in the other
            // published-posts list.
            holder.titleView.setText(member.getTitle());
            // The post time is converted with Long.valueOf before formatting, so a value that is
            // not a number throws from getView.
            holder.timeView.setText(DateFormatter.formatRelativeTime(Long.valueOf(member.getPostTime())));
            holder.fromView.setText(member.getMainPlateName());

            // Counts go through String.valueOf so setText always receives text.
            holder.picCountView.setText(String.valueOf(member.getPicNum()));
            holder.commentCountView.setText(String.valueOf(member.getReplyNum()));
        }

        return v;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when subjects change.
        return position;
    }

    @Override
    public Object getItem(int idx) {
        // Reads subjects live; any change to that list must be followed by notifyDataSetChanged.
        return fragment.subjects.get(idx);
    }

    @Override
    public int getCount() {
        // The row count is the size of subjects, with no extra rows added by this adapter.
        return fragment.subjects.size();
    }

}
