package com.lannonex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonex.activity.R;
import com.lannonex.image.ImageFolder;
import com.lannonex.util.MopUtils;
import com.lannonex.util.SettingsPrefs;

import java.util.List;

/**
 * 相册页面的gridView adapter
 *
 */
public class ImageBucketAdapter extends BaseAdapter {
	final String TAG = getClass().getSimpleName();

	 
	private Context context;
	  
	/**文件夹list*/
	private List<ImageFolder> buckets;
	
	private boolean nightMode;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public ImageBucketAdapter(Activity context, List<ImageFolder> bucket) {
		this.context = context;
		this.buckets = bucket;
		imageLoader = ImageLoader.getInstance();
		// The same drawable serves as the loading and empty-URI placeholder. With caching off, a
		// thumbnail scrolled back into view loads from its file again.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_top).showImageForEmptyUri(R.drawable.img_top)
				.showImageOnFail(R.drawable.img_fail).cacheInMemory(false).cacheOnDisk(false).build();
	}

	
	@Override
	public int getCount() {
		// A null folder list yields an empty grid rather than an error.
		if (buckets != null) {
			return buckets.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageBucketViewHolder holder = null;
		if (convertView == null) {
			holder = new ImageBucketViewHolder();
			convertView = View.inflate(context, R.layout.item_image_bucket,
					null);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
			holder.selectedMark = (ImageView) convertView
					.findViewById(R.id.isselected);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.countText = (TextView) convertView.findViewById(R.id.count);
			holder.divider = convertView.findViewById(R.id.view_list_devider);
			convertView.setTag(holder);
		} else {
			holder = (ImageBucketViewHolder) convertView.getTag();
		}
		// Read on every bind, so recycled cells pick up a theme change.
		nightMode = SettingsPrefs.isNightMode(context);
		ImageFolder item = buckets.get(position);
		
		// The count is followed by the measure word for pictures.
		holder.countText.setText(item.imageCount+"张");
		holder.nameText.setText(item.folderName);
		// The bucket view never shows a selection, so the mark is hidden even on recycled cells.
		holder.selectedMark.setVisibility(View.GONE);
		holder.nameText.setTextColor(MopUtils.getColorByTheme(context, nightMode, R.color.color_six3, R.color.color_80));
		holder.countText.setTextColor(MopUtils.getColorByTheme(context, nightMode, R.color.color_six9, R.color.color_five_c));
		holder.divider.setBackgroundColor(MopUtils.getColorByTheme(context, nightMode, R.color.title_bottom_line_color_day, R.color.title_bottom_line_color_night));
		// The first path serves as the folder cover, and it is also stored on the ImageView's tag.
		if (item.imagePaths != null && item.imagePaths.size() > 0) {
			String thumbnailPath = item.imagePaths.get(0);
			holder.thumbnail.setTag(thumbnailPath);
			imageLoader.displayImage("file://" + thumbnailPath, holder.thumbnail, displayOptions);
		} else {
			// Clears the bitmap so a recycled cell does not keep a previous folder's thumbnail.
			holder.thumbnail.setImageBitmap(null);
		}

		return convertView;
	}

	class ImageBucketViewHolder {
		private ImageView thumbnail;
		private ImageView selectedMark;
		private TextView nameText;
		private TextView countText;
		private View divider;
	}
}
