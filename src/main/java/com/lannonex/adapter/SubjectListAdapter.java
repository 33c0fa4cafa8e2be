/*
 * Binds subject entries to feed rows showing author, title, summary, picture, board, time and
 * counts, and routes taps on the avatar, name and board to the profile or board screens. getView
 * reuses rows through a ViewHolder in each row's tag. A row may be recycled between an ad entry
 * and a normal entry, so both branches reset visibility and click listeners. The per-row click
 * listeners capture the position and read back through the adapter's package-visible context,
 * subjects and channel fields. Pictures fade in only the first time a URI completes loading in the
 * process.
 */
package com.lannonex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonex.activity.R;
import com.lannonex.activity.UserTaHiActivity;
import com.lannonex.model.SubjectBean;
import com.lannonex.util.DateFormatter;
import com.lannonex.util.FlagSpanHelper;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;
import com.lannonex.util.StringUtils;
import com.lannonex.views.CircleImageView;
import com.lannonex.views.MopImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SubjectListAdapter extends BaseAdapter {
	/**
	 * Read once in the constructor from the auto-load setting, so a change to that setting takes
	 * effect only in a new adapter.
	 */
	private boolean picturesDisabled;
	/**
	 * 只在图片第一次显示时有渐显效果，其余情况下没有
	 */
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener displayListener = new FadeInImageListener();

	private static class FadeInImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
		/**
		 * Static, so once any adapter has faded in a URI, no other adapter fades it in again.
		 */
		static final List<String> displayedUris = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
			if (loadedImage != null) {
				// Cached images also arrive here, and the list check keeps later displays of the
				// same URI, for example after scrolling back, from fading again.
				boolean firstDisplay = !displayedUris.contains(imageUri);
				if (firstDisplay) {
					com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate((ImageView) imageView, 500);
					displayedUris.add(imageUri);
				}
			}

		}
	}

	Context context;
	List<SubjectBean> subjects;
	private LayoutInflater inflater;
	/**
	 * A single field that each getView call overwrites; after the if/else it refers to the holder
	 * of the row being bound.
	 */
	ViewHolder holder = null;
	private boolean isNight;
	/**
	 * With channel 0, board taps use each row's product source; with channel 1, pictures are never
	 * shown.
	 */
	int channel;

	public SubjectListAdapter(Context context, List<SubjectBean> subjects, int channel) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.subjects = subjects;
		this.channel = channel;
		SharedPreferences s = com.lannonex.util.SettingsPrefs.getUserPrefs(context);
		boolean isAutoLoadpicture = s.getBoolean("isAutoLoadpicture", true);
		this.picturesDisabled = !isAutoLoadpicture;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.main_fragment_list_item_no_brief, null);
			holder = new ViewHolder();
			holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_profile);
			holder.author = (TextView) convertView.findViewById(R.id.tv_author);
			holder.title = (TextView) convertView.findViewById(R.id.tv_topic_title);
			holder.briefContent = (TextView) convertView.findViewById(R.id.tv_topic_content_brief);
			holder.image = (MopImageView) convertView.findViewById(R.id.iv_topic_img);
			holder.board = (TextView) convertView.findViewById(R.id.tv_topic_board);
			holder.publishTime = (TextView) convertView.findViewById(R.id.tv_publish_time);
			holder.loveCount = (TextView) convertView.findViewById(R.id.tv_love_count);
			holder.commentCount = (TextView) convertView.findViewById(R.id.tv_comment_count);
			holder.divider = convertView.findViewById(R.id.view_list_devider);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Read on every bind, so theme changes show once rows are redrawn.
		isNight = SettingsPrefs.isNightMode(context);

		// 主题相关
		holder.title.setTextColor(MopUtils.getColorByTheme(context, isNight, R.color.color_six3, R.color.color_80));
		holder.author.setTextColor(MopUtils.getColorByTheme(context, isNight, R.color.list_author_text_color_day,
				R.color.list_author_text_color_night));
		holder.commentCount.setTextColor(MopUtils.getColorByTheme(context, isNight,
				R.color.list_comment_count_color_day, R.color.list_comment_count_color_night));
		holder.loveCount.setTextColor(MopUtils.getColorByTheme(context, isNight, R.color.list_comment_count_color_day,
				R.color.list_comment_count_color_night));
		holder.commentCount.setCompoundDrawablesWithIntrinsicBounds(
				isNight ? R.drawable.posts_detail_comment_num_night : R.drawable.list_comment_day, 0, 0, 0);
		holder.board.setTextColor(MopUtils.getColorByTheme(context, isNight, R.color.list_comment_count_color_day,
				R.color.list_comment_count_color_night));
		holder.board.setText(subjects.get(position).getMainPlateName());
		// BoardClickListener splits this on ";" to get the board id and name, for example
		// "12;News".
		holder.board.setTag(subjects.get(position).getMainPlate() + ";" + subjects.get(position).getMainPlateName());
		holder.loveCount.setCompoundDrawablesWithIntrinsicBounds(
				isNight ? R.drawable.posts_detail_praise_night : R.drawable.list_praise_day, 0, 0, 0);
		holder.divider.setBackgroundColor(MopUtils.getColorByTheme(context, isNight,
				R.color.title_bottom_line_color_day, R.color.title_bottom_line_color_night));

		// For these rows the title, board and counts are hidden, the ad description fills the
		// summary and the ad title the author slot. Avatar, author and board taps are cleared so a
		// recycled row keeps no earlier listeners.
		if (subjects.get(position).getProductSource() == 8) {// 百度广告
			holder.briefContent.setVisibility(View.VISIBLE);
			holder.briefContent.setText(subjects.get(position).getBaiduAd().getDesc());
			holder.avatar.setOnClickListener(null);
			holder.author.setOnClickListener(null);
			holder.board.setOnClickListener(null);
			holder.author.setText(subjects.get(position).getBaiduAd().getTitle());
			holder.publishTime.setText("推广");
			holder.commentCount.setVisibility(View.GONE);
			holder.loveCount.setVisibility(View.GONE);

			holder.title.setVisibility(View.GONE);
			holder.board.setVisibility(View.GONE);
			holder.image.setVisibility(View.VISIBLE);
			holder.image.setAdjustHeight(true);
			ImageLoader.getInstance().displayImage(subjects.get(position).getBaiduAd().getIconUrl(), holder.avatar,
					MopUtils.getPortraitOptionsRound(context));
			ImageLoader.getInstance().displayImage(subjects.get(position).getBaiduAd().getImageUrl(), holder.image,
					MopUtils.getThemedImageOptions(context), displayListener);

			// 百度api：广告展示数量统计
			subjects.get(position).getBaiduAd().recordImpression(convertView);

		} else {

			FlagSpanHelper.setTextWithFlags(context, holder.title, subjects.get(position).getTitle(), subjects
					.get(position).getKind(), subjects.get(position).getPicFlag(), isNight);
			// Restores the views the ad branch hides, since the recycled row may last have shown
			// an ad.
			holder.commentCount.setVisibility(View.VISIBLE);
			holder.loveCount.setVisibility(View.VISIBLE);
			holder.title.setVisibility(View.VISIBLE);
			holder.board.setVisibility(View.VISIBLE);
			holder.commentCount.setText(subjects.get(position).getReplyNum() + "");

			// A null summary does not equal "", so it still makes the summary view visible.
			if (!"".equals(subjects.get(position).getSummary())) {
				holder.briefContent.setVisibility(View.VISIBLE);
				holder.briefContent.setTextColor(MopUtils.getColorByTheme(context, isNight, R.color.color_six9,
						R.color.color_five_c));
				holder.briefContent.setText(subjects.get(position).getSummary());
			} else {
				holder.briefContent.setVisibility(View.GONE);
			}
			// The picture is shown only when its URL is non-empty, channel is not 1, auto-load is
			// on and the product source is not 1. Otherwise it is hidden so that a recycled
			// picture does not linger.
			if ((!StringUtils.isEmpty(subjects.get(position).getPicUrl()) && channel != 1 &&
					!picturesDisabled)
					&& !(subjects.get(position).getProductSource() == 1)) {
				holder.image.setVisibility(View.VISIBLE);
				holder.image.setAdjustHeight(true);
				ImageLoader.getInstance().displayImage(subjects.get(position).getPicUrl(), holder.image,
						MopUtils.getThemedImageOptions(context), displayListener);
			} else {
				holder.image.setVisibility(View.GONE);
			}

			holder.loveCount.setText(subjects.get(position).getPraiseNum() + "");

			// A missing or non-numeric post time makes Long.valueOf throw, and 0 is formatted
			// instead.
			long postTime = 0;
			try {
				postTime = Long.valueOf(subjects.get(position).getPostTime());

			} catch (Exception e) {
				postTime = 0;
			}
			holder.publishTime.setText(DateFormatter.formatRelativeTime(postTime));
			// Rebound on every call so that the listener's captured position matches this row.
			holder.board.setOnClickListener(new BoardClickListener(this, position));

			if (subjects.get(position).getHiddenFlag() == 1) {// 隐形爆料，匿名,无法点击用户进入其他页面
				holder.avatar.setOnClickListener(null);
				holder.author.setOnClickListener(null);
				holder.author.setText("匿名用户");
				// Stops a pending avatar load for the recycled row's previous author, so that load
				// cannot replace the default portrait set next.
				ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
				holder.avatar.setImageResource(R.drawable.userinfo_default_portrait);
			} else {
				// The name is parsed as HTML, so markup and entities in it are rendered; a null
				// name becomes a space before parsing.
				holder.author.setText(Html.fromHtml(subjects.get(position).getUserName() == null ? " " : subjects
						.get(position).getUserName()));
				ImageLoader.getInstance().displayImage(
						"http://img.example/head/" + subjects.get(position).getUid() + "/50x50",
						holder.avatar, MopUtils.getPortraitOptionsRound(context));
				// 用户头像和昵称点击事件
				holder.avatar.setOnClickListener(new AvatarClickListener(this, position));
				holder.author.setOnClickListener(new NameClickListener(this, position));
			}
		}
		return convertView;
	}

	/**
	 * The context must be an Activity because it is cast before UserTaHiActivity is started with
	 * the id and name as extras; any other context makes the cast throw ClassCastException.
	 */
	final void startUserProfile(int userId, String userName) {
		Intent intent = new Intent(context, UserTaHiActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("userName", userName);
		((Activity) context).startActivity(intent);
	}

	static class ViewHolder {
		public CircleImageView avatar;// profile
		public TextView author;// 昵称
		public TextView title;// 标题
		public TextView briefContent;// 主题简介
		public MopImageView image;// 图片
		public TextView board;// 版块名
		public TextView publishTime;// 时间
		public TextView loveCount;// 赞
		public TextView commentCount;// 评论
		public View divider;// 分割线
	}

	@Override
	public int getCount() {
		return subjects.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed through the adapter; getView and the click listeners read subjects
		// directly by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
