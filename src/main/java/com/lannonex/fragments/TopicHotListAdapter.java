/*
 * Builds hot-topic rows from the fragment's topics, using the same recycled layout as the post
 * list. Each row is recoloured for the night-mode flag read from themePrefs. It then shows the
 * topic name between # marks, a summary, an optional image and the hot value, and hides the
 * comment-count view. Row taps are handled outside this adapter.
 */
package com.lannonex.fragments;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonex.activity.R;
import com.lannonex.model.TopicSubjectBean;
import com.lannonex.util.MopUtils;

class TopicHotListAdapter extends BaseAdapter {
	
	final TopicHotListFragement fragment;
	TopicHotListAdapter(TopicHotListFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return fragment.topics.get(position);
	}

	@Override
	public int getCount() {
		return fragment.topics.size();
	}
	
	/**
	 * Cached child views of one row, kept in the row's tag for reuse.
	 */
	class TopicHotViewHolder {
		protected TextView titleView;
		protected TextView contentView;
		protected ImageView titleImage;
		protected TextView timeView;
		protected TextView imgCountView;
		protected TextView commentCountView;
		protected View divider;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicSubjectBean entity = fragment.topics.get(position);
		TopicHotViewHolder holder;

		// A row is inflated only when there is none to reuse; otherwise its stored holder is read
		// back.
		if (convertView == null) {
			convertView = fragment.inflater.inflate(R.layout.topic_item_tzpub, null);

			holder = new TopicHotViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_pub_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_pub_content);
			holder.titleImage = (ImageView) convertView.findViewById(R.id.iv_pub_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_pub_time);
			holder.imgCountView = (TextView) convertView.findViewById(R.id.tv_pub_img_count);
			holder.commentCountView = (TextView) convertView.findViewById(R.id.tv_pub_comment_count);
			holder.divider = convertView.findViewById(R.id.view_topic_list_head_devider);

			convertView.setTag(holder);
		} else {
			holder = (TopicHotViewHolder) convertView.getTag();
		}

		// Read for every row and defaulting to day mode, so a theme change shows on the next
		// redraw.
		fragment.nightMode = fragment.themePrefs.getBoolean("isNight", false);

		// All colours are applied again on every call because a recycled row keeps the colours it
		// was last given.
		holder.titleView.setTextColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode, 
				R.color.color_six3, R.color.color_80));
		holder.contentView.setTextColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode, 
				R.color.color_six9, R.color.color_five_c));
		holder.timeView.setTextColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode, 
				R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));
		holder.imgCountView.setTextColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode, 
				R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));
		holder.commentCountView.setTextColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode, 
				R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));
		holder.divider.setBackgroundColor(MopUtils.getColorByTheme(fragment.activity, fragment.nightMode, 
				R.color.title_bottom_line_color_day, R.color.title_bottom_line_color_night));

		if (entity != null) {
			// Example: a topic named abc is shown as #abc#.
			holder.titleView.setText("#" + entity.getTopicName() + "#");
			holder.contentView.setText(entity.getSummary());
			// Visibility is set both ways, so a reused row never keeps another topic's image.
			if (!TextUtils.isEmpty(entity.getImage())) {
				holder.titleImage.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(entity.getImage(), holder.titleImage);
			} else {
				holder.titleImage.setVisibility(View.GONE);
			}
			
			// The label that holds the author name in the post list shows the hot value here.
			holder.imgCountView.setText(entity.getHot()+"");
			// INVISIBLE hides the comment count but, unlike GONE, keeps its space in the layout.
			holder.commentCountView.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
}
