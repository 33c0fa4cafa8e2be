/*
 * Backs a ListView of topic rows held as TopicBean items, using an ImageView row for type 1 and a
 * TextView row for the other types. Text is styled by row type, theme and the current size and
 * spacing indexes. Pictures go through Universal Image Loader, with options built once in the
 * constructor for the day or night theme, and loading is reported to the caller's listener.
 * setTextSize and setLineSpace only store indexes, so rows change when they are next bound.
 */
package com.lannonex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.model.TopicBean;
import com.lannonex.model.TopicContent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * TopicActivity's rows: text (type 0), a picture (1), the foot of a reply (2: floor, user, time) and the foot of the
 * topic's body (3: author, time, replies). Text size (0 small … 2 large) and line space (0 … 3) follow the settings;
 * in model 1 (pictures not loaded by themselves) a picture row shows a placeholder until it is tapped.
 */
public class MopTopicAdapter extends BaseAdapter {
	/**
	 * Sizes in sp, picked by the textSize index.
	 */
	private static final int[] TEXT_SIZES = {14, 16, 19};
	/**
	 * Line-spacing multipliers, applied with no extra spacing and picked by the lineSpace index.
	 */
	private static final float[] LINE_SPACES = {1.0f, 1.2f, 1.4f, 1.6f};

	private final Activity activity;
	private final ArrayList<TopicBean> data;
	private final int model;
	private final ArrayList<String> pictureUrl;
	private final TopicContent content;
	private final ImageLoadingListener downloader;
	private final int apptheme;
	private final DisplayImageOptions options;
	private int textSize;
	private int lineSpace;

	public MopTopicAdapter(Activity activity, ArrayList<TopicBean> data, int textSize, int model, ArrayList<String> pictureUrl,
			TopicContent content, int lineSpace, ImageLoadingListener downloader, int apptheme) {
		this.activity = activity;
		this.data = data;
		this.textSize = textSize;
		this.model = model;
		this.pictureUrl = pictureUrl;
		this.content = content;
		this.lineSpace = lineSpace;
		this.downloader = downloader;
		this.apptheme = apptheme;
		// Any theme other than Theme_App_Day gets the night drawables.
		boolean day = apptheme == R.style.Theme_App_Day;
		options = new DisplayImageOptions.Builder().showImageOnLoading(day ? R.drawable.img_top : R.drawable.img_top_night)
				.showImageForEmptyUri(day ? R.drawable.img_top : R.drawable.img_top_night)
				.showImageOnFail(day ? R.drawable.img_fail : R.drawable.img_fail_night).cacheInMemory(true).cacheOnDisk(true)
				.build();
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setLineSpace(int lineSpace) {
		this.lineSpace = lineSpace;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		int type = data.get(position).type;
		// Unknown or negative types fall back to 0 so they stay within the 4 view types. ListView
		// recycles views per type, so a row only gets back a view of its own kind.
		return type >= 0 && type < 4 ? type : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopicBean bean = data.get(position);
		boolean day = apptheme == R.style.Theme_App_Day;
		if (getItemViewType(position) == 1) {
			ImageView image = convertView instanceof ImageView ? (ImageView) convertView
					: (ImageView) activity.getLayoutInflater().inflate(R.layout.list_item_topic_picture, parent, false);
			// While isLoad is false, the placeholder is shown and the image loader is not called
			// at all.
			if (model == 1 && !bean.isLoad) {
				image.setImageResource(day ? R.drawable.bg_djjz01 : R.drawable.bg_djjz01_night);
			} else {
				ImageLoader.getInstance().displayImage(bean.content, image, options, downloader);
			}
			return image;
		}
		TextView text = convertView instanceof TextView ? (TextView) convertView
				: (TextView) activity.getLayoutInflater().inflate(R.layout.list_item_topic_text, parent, false);
		text.setTextColor(activity.getResources().getColor(day ? R.color.posts_detail_text_color_day
				: R.color.posts_detail_text_color_night));
		switch (getItemViewType(position)) {
			case 2:
				text.setTextSize(12);
				// A null arg0 shows as empty.
				text.setText(bean.floor + "楼  " + bean.user + "  " + (bean.arg0 == null ? "" : bean.arg0));
				break;
			case 3:
				text.setTextSize(12);
				// With no content, the topic foot is left empty.
				text.setText(content == null ? "" : content.userName + "  发表于 " + content.postTime + "  回复 " + content.replyNum);
				break;
			default:
				// Both indexes are clamped: for example, textSize 5 becomes index 2 (19 sp), and
				// lineSpace -1 becomes index 0 (1.0).
				text.setTextSize(TEXT_SIZES[Math.max(0, Math.min(textSize, TEXT_SIZES.length - 1))]);
				text.setLineSpacing(0, LINE_SPACES[Math.max(0, Math.min(lineSpace, LINE_SPACES.length - 1))]);
				// Body text is trimmed, and null shows as empty.
				text.setText(bean.content == null ? "" : bean.content.trim());
				break;
		}
		return text;
	}
}
