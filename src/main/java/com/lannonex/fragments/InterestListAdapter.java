/*
 * Binds the fragment's items list to rows of the follow list. Count and data are read directly
 * from fragment.items, so the adapter keeps no copy. Row views are recycled through a ViewHolder
 * kept in the view tag. On every bind, text and divider colors are repainted for day or night
 * mode. The follow button and the mood and time texts are wired to shared click listeners, which
 * find their item through the row position stored as the view tag.
 */
package com.lannonex.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonex.activity.R;
import com.lannonex.model.InterestManListItem;
import com.lannonex.util.DateFormatter;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.views.CircleImageView;

class InterestListAdapter extends BaseAdapter {

    /**
     * Caches one row's child views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        public CircleImageView avatar;
        public TextView nameView;
        public TextView timeView;
        public TextView titleView;
        public TextView moodView;
        public TextView cancelButton;
        protected View divider;
    }

    /**
     * Holds the data. Changes to fragment.items appear only after notifyDataSetChanged.
     */
    final InteresTatListFragement fragment;

    /**
     * Each listener is created once in the constructor and shared by every row. Which row was
     * clicked is carried by the tag on the clicked view.
     */
    private View.OnClickListener followListener = null;
    private View.OnClickListener postListener = null;

    InterestListAdapter(InteresTatListFragement fragment) {
        this.fragment = fragment;
        followListener = new FollowClickListener(this);
        postListener = new PostClickListener(this);
    }

    @Override
    public long getItemId(int arg0) {
        // The id is simply the position.
        return arg0;
    }

    @Override
    public Object getItem(int arg0) {
        return fragment.items.get(arg0);
    }

    @Override
    public int getCount() {
        return fragment.items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InterestManListItem bean = fragment.items.get(position);
        ViewHolder holder = null;
        // A null convertView means there is no row to reuse. A new one is inflated, its children
        // are looked up once and the holder is stored in its tag.
        if (convertView == null) {
            convertView = fragment.inflater.inflate(R.layout.ucenter_fragment_list_item_follow, null);
            holder = new ViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_follow_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_follow_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_follow_time);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_follow_title);
            holder.cancelButton = (TextView) convertView.findViewById(R.id.tv_follow_cancel);
            holder.moodView = (TextView) convertView.findViewById(R.id.tv_follow_mood);
            holder.divider = convertView.findViewById(R.id.view_list_devider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Night mode is re-read for every row and written back to the fragment, so a theme switch
        // takes effect on the next redraw without a new adapter.
        fragment.nightMode = SettingsPrefs.isNightMode(fragment.activity);
        holder.moodView.setTextColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode, R.color.color_six3,
                R.color.color_80));
        holder.nameView.setTextColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode,
                R.color.list_author_text_color_day, R.color.list_author_text_color_night));
        holder.cancelButton.setTextColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode,
                R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));
        holder.titleView.setTextColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode,
                R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));
        holder.timeView.setTextColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode,
                R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));
        holder.divider.setBackgroundColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode,
                R.color.title_bottom_line_color_day, R.color.title_bottom_line_color_night));
        // For a null item the recycled row keeps its previous texts, tags and listeners; only the
        // colors are refreshed.
        if (bean != null) {
            holder.nameView.setText(bean.getUserName());
            holder.timeView.setText(DateFormatter.formatRelativeTime(bean.getPostTime()));
            // The leading space separates the level text from the sex icon that setSexIcon draws
            // on its left.
            holder.titleView.setText(" " + bean.getLevelDesc());
            setSexIcon(holder.titleView, bean.getSex());
            holder.moodView.setText(bean.getTitle());
            // The avatar address is built from the item's uid plus a fixed size segment, and
            // ImageLoader fills the circle view with it.
            ImageLoader.getInstance().displayImage("http://images.example/head/" + bean.getUid() + "/50x50", holder.avatar,
                    MopUtils.getPortraitOptionsRound((Context) fragment.activity));
            // Tags must be reset on every bind. Otherwise a recycled row keeps the position of the
            // row it last showed, and a click would act on the wrong item.
            holder.cancelButton.setTag(position);
            holder.cancelButton.setOnClickListener(followListener);
            holder.moodView.setTag(position);
            holder.moodView.setOnClickListener(postListener);
            holder.timeView.setTag(position);
            holder.timeView.setOnClickListener(postListener);
            // Followed items show the cancel label and icon; all others show the follow label and
            // icon.
            if (bean.isFollow()) {
                holder.cancelButton.setText("取消");
                holder.cancelButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.follow_cancel, 0, 0, 0);
            } else {
                holder.cancelButton.setText("关注");
                holder.cancelButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fellow_done, 0, 0, 0);
            }
        }
        return convertView;
    }

    /**
     * Sets the icon as the left compound drawable. Values 0 and 1 get their own icons; any other
     * value, such as -1 or 2, gets the unknown-sex icon.
     */
    private void setSexIcon(TextView view, int sex) {
        int iconRes = 0;
        switch (sex) {
            case 0: // 女
                iconRes = R.drawable.userinfo_girl;
                break;
            case 1: // 男
                iconRes = R.drawable.userinfo_boy;
                break;
            default:
                iconRes = R.drawable.userinfo_unkonw_sex;
                break;
        }
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

}
