/*
 * Feeds the favorites list of CollectionListFragement, reading rows straight from the fragment's
 * subjects list and binding each one into a recycled view holder. Each row's delete icon carries
 * its index as a tag and uses one shared CollectionDeleteClickListener, which goes through a
 * confirmation dialog back to deleteFavorite. deleteFavorite stores the index in the position
 * field before it sends the request, and CancelFavoriteResponseHandler later removes that entry.
 * The field is therefore state shared between a request and its reply.
 */
package com.lannonex.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.MopAsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.lannonex.activity.R;
import com.lannonex.model.SubjectBean;
import com.lannonex.util.DateFormatter;
import com.lannonex.util.MopUtils;

class CollectionListAdapter extends BaseAdapter {
	final CollectionListFragement fragment;
	/**
	 * Index of the row whose removal was last requested. deleteFavorite writes it and
	 * CancelFavoriteResponseHandler reads it.
	 */
	int position;

	CollectionListAdapter(CollectionListFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.subjects.size();
	}

	@Override
	public Object getItem(int arg0) {
		return fragment.subjects.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectionViewHolder holder;
		SubjectBean s = fragment.subjects.get(position);
		// A new row view is inflated and its child views are looked up once. Recycled views reuse
		// the holder stored in their tag.
		if (convertView == null) {
			convertView = fragment.inflater.inflate(
					R.layout.ucenter_fragment_list_item_tzpub, null);
			holder = new CollectionViewHolder();
			holder.deleteView = (ImageView) convertView
					.findViewById(R.id.iv_notice_del);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_pub_title);
			holder.fromView = (TextView) convertView
					.findViewById(R.id.tv_pub_from);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_pub_time);
			holder.imageCountView = (TextView) convertView
					.findViewById(R.id.tv_pub_img_count);
			holder.commentCountView = (TextView) convertView
					.findViewById(R.id.tv_pub_comment_count);
			holder.dividerView = convertView
					.findViewById(R.id.view_list_devider);
			convertView.setTag(holder);
		} else {
			holder = (CollectionViewHolder) convertView.getTag();
		}
		// Delete icons show only while the fragment is in edit mode.
		if (fragment.editMode) {
			holder.deleteView.setVisibility(View.VISIBLE);
		} else {
			holder.deleteView.setVisibility(View.GONE);
		}
		// 根据主题设置相应背景色
		fragment.nightMode = fragment.prefs.getBoolean("isNight",
				false);
		// Colors are applied on every bind, not only on inflate, so a recycled view loses colors
		// from the other theme. The night flag has just been reread from preferences, so a theme
		// switch shows on the next redraw.
		holder.titleView.setTextColor(MopUtils.getColorByTheme(
				fragment.activity, fragment.nightMode, R.color.color_six3,
				R.color.color_80));
		holder.timeView.setTextColor(MopUtils.getColorByTheme(fragment.activity,
				fragment.nightMode, R.color.list_comment_count_color_day,
				R.color.list_comment_count_color_night));
		holder.imageCountView.setTextColor(MopUtils.getColorByTheme(
				fragment.activity, fragment.nightMode,
				R.color.list_comment_count_color_day,
				R.color.list_comment_count_color_night));
		holder.commentCountView.setTextColor(MopUtils.getColorByTheme(
				fragment.activity, fragment.nightMode,
				R.color.list_comment_count_color_day,
				R.color.list_comment_count_color_night));
		holder.fromView.setTextColor(MopUtils.getColorByTheme(fragment.activity,
				fragment.nightMode, R.color.list_comment_count_color_day,
				R.color.list_comment_count_color_night));
		holder.dividerView.setBackgroundColor(MopUtils.getColorByTheme(
				fragment.activity, fragment.nightMode,
				R.color.title_bottom_line_color_day,
				R.color.title_bottom_line_color_night));
		if (s != null) {
			// The tag holds the current index, so the shared listener knows which row was tapped
			// even after the view has been recycled.
			holder.deleteView.setTag(position);
			holder.deleteView.setOnClickListener(deleteClickListener);
			holder.titleView.setText(s.getTitle());
			holder.timeView.setText(DateFormatter.formatRelativeTime(Long.valueOf(
					s.getPostTime()).longValue()));
			holder.fromView.setText(s.getMainPlateName());
			holder.imageCountView.setText(String.valueOf(s.getPicNum()));
			holder.commentCountView.setText(String.valueOf(s.getReplyNum()));
		}
		return convertView;
	}

	class CollectionViewHolder {
		protected ImageView deleteView;
		protected TextView titleView;
		protected TextView fromView;
		protected TextView timeView;
		protected TextView imageCountView;
		protected TextView commentCountView;
		protected View dividerView;
	}

	/**
	 * Created while the adapter is being constructed, before the constructor body sets fragment.
	 * The listener reads adapter.fragment only when clicked, and by then the field is set.
	 */
	private View.OnClickListener deleteClickListener = new CollectionDeleteClickListener(this);

	final void deleteFavorite(int position) {
		// The index is recorded first so the reply handler can find the row. The range check then
		// stops a stale index from sending a request.
		this.position=position;
		if (position < 0 || position >= fragment.subjects.size()) {
			return;
		}
		String url;
		// Each call uses a fresh client with a persistent cookie store, so the request carries the
		// cookies saved on the device.
		MopAsyncHttpClient client = new MopAsyncHttpClient();
		client.setCookieStore(new PersistentCookieStore(fragment.context));
		RequestParams params = new RequestParams();
		params.put("subId", fragment.subjects.get(position).getSubId());
		// A null plate name, or one starting with "大杂烩", uses the dzh endpoint, and any other name
		// uses tt. This matches the channel rule in CollectionItemClickListener.
		if (fragment.subjects.get(position).getMainPlateName() == null
				|| fragment.subjects.get(position).getMainPlateName().startsWith("大杂烩")) {
			url = "dzh/delFavorite.json";
		} else {
			url = "tt/delFavorite.json";
		}
		client.get(fragment.context,
				"http://api.forum.example/" + url, params,
				new CancelFavoriteResponseHandler(this));

	}
}
