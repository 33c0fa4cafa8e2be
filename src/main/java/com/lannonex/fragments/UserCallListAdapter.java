/*
 * Binds UserCallListFragement's sessions into list rows that show the last message, the other
 * user's avatar, a sender line and the time. Rows come straight from fragment.sessions. Each row's
 * delete icon carries its index, so the shared delete listener can open a confirmation dialog
 * whose DeleteCallConfirmListener calls back into the fragment. Theme colors are reapplied on
 * every bind, using the night flag read from preferences.
 */
package com.lannonex.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonex.activity.R;
import com.lannonex.result.ChatSessionDetail;
import com.lannonex.util.DateFormatter;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SpanUtils;

class UserCallListAdapter extends BaseAdapter {
	final UserCallListFragement fragment;

	/**
	 * Name of the other user for the row being bound. It is reset to an empty string and set again
	 * on each bind.
	 */
	private String relativeUserName;

	UserCallListAdapter(UserCallListFragement fragment) {
		this.fragment = fragment;
	}

	private OnClickListener deleteClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v != null && v.getTag() != null && v.getTag() instanceof Integer) {
				int position = (Integer) v.getTag();
				// An index at or past the current sessions size is ignored.
				if (position >= fragment.sessions.size()) {
					return;
				}
				new AlertDialog.Builder(fragment.activity)
						.setMessage("确定要删除该会话？")
						.setPositiveButton("删除",
								new DeleteCallConfirmListener(fragment,
										position)).setNegativeButton("取消",
								null).create().show();
			}
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserCallViewHolder holder = null;
		ChatSessionDetail detail = fragment.sessions.get(position);
		// New rows are inflated and their child views looked up once. Recycled rows reuse the
		// holder kept in their tag.
		if (convertView == null) {
			convertView = fragment.inflater.inflate(
					R.layout.ucenter_fragment_list_item_call, null);
			holder = new UserCallViewHolder();
			holder.deleteView = (ImageView) convertView
					.findViewById(R.id.iv_call_del);
			holder.headView = (ImageView) convertView
					.findViewById(R.id.iv_call_head);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.tv_call_type);
			holder.titleView = (WebView) convertView
					.findViewById(R.id.tv_call_title);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_call_time);
			holder.dividerView = convertView
					.findViewById(R.id.view_list_devider);
			convertView.setTag(holder);
		} else {
			holder = (UserCallViewHolder) convertView.getTag();
		}
		// 根据主题设置相应背景色
		fragment.nightMode = fragment.themePrefs
				.getBoolean("isNight", false);
		holder.dividerView.setBackgroundColor(MopUtils.getColorByTheme(
				fragment.activity, fragment.nightMode,
				R.color.title_bottom_line_color_day,
				R.color.title_bottom_line_color_night));
		if (fragment.editMode) {
			holder.deleteView.setVisibility(View.VISIBLE);
		} else {
			holder.deleteView.setVisibility(View.GONE);
		}
		if (detail != null) {
			holder.deleteView.setTag(position);
			holder.deleteView.setOnClickListener(deleteClickListener);
			relativeUserName = "";
			StringBuilder builder = new StringBuilder();
			// The last message is wrapped in an HTML font tag whose gray depends on night mode:
			// #999999 at night and #808080 by day. It is then shown in a WebView.
			builder.append("<font color=\"");
			if (fragment.nightMode) {
				builder.append("#999999");
			} else {
				builder.append("#808080");
			}
			builder.append("\">").append(detail.getLastMsg()).append("</font>");
			holder.titleView.loadDataWithBaseURL("", builder.toString(),
					"text/html", "utf-8", null);
			holder.titleView.setTag(detail);
			holder.titleView.setBackgroundColor(MopUtils.getColorByTheme(
					fragment.activity, fragment.nightMode,
					R.color.bg_main_color_day, R.color.bg_main_color_night));
			// The avatar path is built from the other user's uid plus a fixed size segment, so uid
			// 42 gives a path ending in 42/50x50.
			ImageLoader.getInstance().displayImage(
					"http://img.forum.example/head/" + detail.getRelativeUid()
							+ "/50x50",
					holder.headView,
					MopUtils.getPortraitOptionsRound((Context) fragment.activity));
			holder.timeView.setText(DateFormatter.formatRelativeTime(Long
					.valueOf(detail.getLastTime()).longValue()));
			// When the other party's uid equals the session user's uid, the text is the name
			// followed by " 对我说". Coloring starts at the name length plus 1, so for "Ann" the text
			// is colored from index 4, just after the name and the space.
			if (detail.getRelativeUid() == detail.getUser().getUid()) {
				relativeUserName = detail.getRelativeUserName();
				SpanUtils
						.setColorFrom(
								holder.typeView,
								new StringBuilder(String.valueOf(relativeUserName)).append(" 对我说")
										.toString(), relativeUserName.length()+1,
								MopUtils.getColorByTheme(fragment.activity,
										fragment.nightMode,
										R.color.list_comment_count_color_day,
										R.color.list_comment_count_color_night));
			} else {
				// Otherwise the text is "我对 " plus the name plus "说". The span from 3 to the name
				// length plus 3 covers exactly the name, so "Ann" gives indices 3 to 6.
				relativeUserName = detail.getRelativeUserName();
				SpanUtils
						.setColorSpan(
								holder.typeView,
								"我对 " + relativeUserName + "说",
								3,
								relativeUserName.length() + 3,
								MopUtils.getColorByTheme(fragment.activity,
										fragment.nightMode,
										R.color.list_comment_count_color_day,
										R.color.list_comment_count_color_night));
			}
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return fragment.sessions.get(position);
	}

	@Override
	public int getCount() {
		return fragment.sessions.size();
	}

	class UserCallViewHolder {
		protected ImageView deleteView;
		protected ImageView headView;
		protected TextView typeView;
		public WebView titleView;
		protected TextView timeView;
		protected View dividerView;
	}

	private OnClickListener profileClickListener = new OpenUserProfileListener(this);

	private OnClickListener debugClickListener = new DebugClickListener(this);
}
