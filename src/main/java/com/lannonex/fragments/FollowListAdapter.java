/*
 * Adapts the fragment's followers list to list rows, reading the list directly from the fragment
 * so getCount matches it. Each row shows the user's name, level with a sex icon, newest post title
 * with its relative time, and avatar, recolored for day or night on every bind. Two shared
 * listeners are attached to each row. The post listener gets the follower object from the tag on
 * the title and time views, and the unfollow listener gets the row position from the tag on the
 * cancel view, so both depend on the tags set here.
 */
package com.lannonex.fragments;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.model.InterestManListItem;
import com.lannonex.util.DateFormatter;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.views.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

class FollowListAdapter extends BaseAdapter{

	FollowListAdapter(FollowListFragement fragment){
		this.fragment = fragment;
	}
	final FollowListFragement fragment;
    /**
     * One listener instance serves all rows; the clicked row is recovered from the view's tag, not
     * from the listener.
     */
    private View.OnClickListener unfollowListener = new UnfollowClickListener(this);

    private View.OnClickListener postClickListener = new FollowPostClickListener(this);

	@Override
	public int getCount() {
		return fragment.followers.size();
	}

	@Override
	public Object getItem(int position) {
        return fragment.followers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so a row's id changes when an earlier row is removed.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		InterestManListItem post = fragment.followers.get(position);
		ViewHolder holder;
		// A recycled row keeps its ViewHolder as its tag, so the findViewById lookups run only
		// when a new row is inflated.
		if (view == null) {
			view = fragment.inflater.inflate(R.layout.ucenter_fragment_list_item_follow, null);
			holder = new ViewHolder();
			holder.avatar = (CircleImageView) view.findViewById(R.id.iv_follow_head);
			holder.nameView = (TextView) view.findViewById(R.id.tv_follow_name);
			holder.timeView = (TextView) view.findViewById(R.id.tv_follow_time);
			holder.titleView = (TextView) view.findViewById(R.id.tv_follow_title);
			holder.cancelView = (TextView) view.findViewById(R.id.tv_follow_cancel);
			holder.moodView = (TextView) view.findViewById(R.id.tv_follow_mood);
			holder.divider =  view.findViewById(R.id.view_list_devider);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Night mode is reread from settings for every row, so a theme change shows on the next
		// bind. The value is also written back to the fragment's field.
		fragment.nightMode = SettingsPrefs.isNightMode(fragment.activity);
		holder.moodView.setTextColor(MopUtils.getColorByTheme(fragment.activity,fragment.nightMode,R.color.color_six3, R.color.color_80));
		holder.nameView.setTextColor(MopUtils.getColorByTheme(fragment.activity,fragment.nightMode,R.color.list_author_text_color_day,R.color.list_author_text_color_night));
		holder.cancelView.setTextColor(MopUtils.getColorByTheme(fragment.activity,fragment.nightMode,R.color.list_comment_count_color_day,R.color.list_comment_count_color_night));
		holder.titleView.setTextColor(MopUtils.getColorByTheme(fragment.activity,fragment.nightMode,R.color.list_comment_count_color_day,R.color.list_comment_count_color_night));
		holder.timeView.setTextColor(MopUtils.getColorByTheme(fragment.activity,fragment.nightMode,R.color.list_comment_count_color_day,R.color.list_comment_count_color_night));
		holder.divider.setBackgroundColor(MopUtils.getColorByTheme(fragment.activity,fragment.nightMode,R.color.title_bottom_line_color_day,R.color.title_bottom_line_color_night));

		
	    if (post != null) {
	    	holder.nameView.setText(post.getUserName());
			holder.titleView.setText(" "+post.getLevelDesc());
			holder.titleView.setCompoundDrawablesWithIntrinsicBounds(MopUtils.getSexIcon(post.getSex()), 0, 0, 0);
            // Rows are recycled, so both branches set text, tag and clickability. The post
            // listener returns early on a null tag, so clearing the tags keeps a reused row from
            // opening the previous user's post.
            if (TextUtils.isEmpty(post.getNewestTitle())){
            	holder.moodView.setText("这个伙计有点懒，还没发过帖子哦");
				holder.timeView.setText("");
				holder.moodView.setTag(null);
				holder.moodView.setClickable(false);
				holder.timeView.setTag(null);
				holder.timeView.setClickable(false);
            }else{
                holder.moodView.setText(post.getNewestTitle());
				holder.timeView.setText(DateFormatter.formatRelativeTime(post.getPostTime()));
				holder.moodView.setTag(post);
				holder.moodView.setOnClickListener(postClickListener);
				holder.timeView.setTag(post);
				holder.timeView.setOnClickListener(postClickListener);

            }
			// The avatar address is built from the user id with a fixed 50x50 size segment, using
			// round portrait display options.
			ImageLoader.getInstance().displayImage("http://img.example/head/" + post.getUid() + "/50x50",holder.avatar, MopUtils.getPortraitOptionsRound((Context) fragment.activity));
            // The position, not the item, is stored, so UnfollowClickListener can check it against
            // the list and hand it on to the fragment's unfollow method.
            holder.cancelView.setTag(position);
            holder.cancelView.setOnClickListener(unfollowListener);

        }
        
		return view;
	}
	/**
	 * Caches a row's child views so rebinding does not search the layout again.
	 */
	class ViewHolder {
		public CircleImageView avatar;
		public TextView nameView;
		public TextView titleView;
		public TextView timeView;
		public TextView cancelView;
		public TextView moodView;
		protected View divider;
	}
}
