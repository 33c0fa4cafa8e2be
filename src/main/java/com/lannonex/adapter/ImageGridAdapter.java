/*
 * Shows one folder's images in a grid where each cell can be opened for preview or toggled into
 * the selection. The selection lives in the static BitmapUtils.pathList, which getView reads to
 * draw the marks. SelectClickListener edits that list and reports the new count through
 * OnSelectionChangeListener. ToastHandler shows a limit message when a pick would pass
 * BitmapUtils.MAX_COUNT, and PreviewClickListener reads the position tagged on the thumbnail to
 * open the large-picture screen.
 */
package com.lannonex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonex.activity.R;
import com.lannonex.image.BitmapUtils;

import java.util.List;

/**
 * 选择图片文件夹，显示图片
 */
public class ImageGridAdapter extends BaseAdapter{

	Activity activity;
	final String TAG = getClass().getSimpleName();
	
	/**图片路径*/
	List<String> paths ;
	
	/**
	 * Optional; while null, count changes are simply not reported.
	 */
	OnSelectionChangeListener selectionListener = null;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	@SuppressLint("HandlerLeak")
	Handler handler = new ToastHandler(this);
	
	public ImageGridAdapter(Activity activity, List<String> path) {
		this.activity = activity;
		this.paths = path;
		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_top).showImageForEmptyUri(R.drawable.img_top)
				.showImageOnFail(R.drawable.img_fail).cacheInMemory(false).cacheOnDisk(false).build();
	}
	/**
	 * 更新已选中条目列表
	 */
	public interface OnSelectionChangeListener{
		/**
		 * Receives the size of the shared selection after each change.
		 */
		public void onCountChanged(int count);
	}
	
	public void setSelectionListener(OnSelectionChangeListener listener){
		this.selectionListener = listener;
	}
	@Override
	public int getCount() {
		if(paths != null)
			return paths.size();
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
		ImageGridViewHolder holder = null;
		if(convertView == null){
			holder = new ImageGridViewHolder();
			convertView = View.inflate(activity, R.layout.item_image_grid, null);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.image);
			holder.selectedMark = (ImageView) convertView.findViewById(R.id.isselected);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_image_grid_text);
			convertView.setTag(holder);
		}
		else{
			holder = (ImageGridViewHolder) convertView.getTag();
		}
		String path = paths.get(position);
		// Paths are local files, so they are prefixed with the file scheme for the loader.
		imageLoader.displayImage("file://" + path, holder.thumbnail, displayOptions);
		// The thumbnail's tag holds the position for previews, and the mark's tag holds the path
		// for toggles.
		holder.thumbnail.setTag(position);
		holder.thumbnail.setOnClickListener(clickListener);
		holder.selectedMark.setTag(path);
		// A new listener is made on each bind so that the click updates this holder's current
		// views.
		holder.selectedMark.setOnClickListener(new SelectClickListener(this,holder));
		
		// Selection lives in the shared BitmapUtils.pathList, so every bind redraws the mark
		// from it and recycled rows stay correct.
		if(BitmapUtils.pathList.contains(path)){
			holder.selectedMark.setImageResource(R.drawable.pic_selected);
			holder.nameText.setBackgroundResource(R.drawable.bgd_relatly_line);
		}
		else{
			holder.selectedMark.setImageResource(R.drawable.pic_unselected);
			holder.nameText.setBackgroundColor(Color.TRANSPARENT);
		}

		return convertView;
	}
	/**
	 * One preview listener is shared by all cells, since it reads the position from the clicked
	 * view's tag.
	 */
	private View.OnClickListener clickListener = new PreviewClickListener(this);
	/**
	 * Caches one grid cell's views. SelectClickListener also reads selectedMark and nameText
	 * directly.
	 */
	class ImageGridViewHolder {
		private ImageView thumbnail;
		ImageView selectedMark;
		TextView  nameText;
	}
	
}
