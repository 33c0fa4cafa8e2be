/*
 * Toggles one image in the shared BitmapUtils.pathList selection. It updates the tapped cell's
 * mark and label background directly and reports the new count to the adapter's listener.
 */
package com.lannonex.adapter;

import android.graphics.Color;
import android.os.Message;
import android.view.View;

import com.lannonex.activity.R;
import com.lannonex.image.BitmapUtils;

class SelectClickListener implements View.OnClickListener {
	final ImageGridAdapter adapter;
	private final ImageGridAdapter.ImageGridViewHolder holder;

	SelectClickListener(ImageGridAdapter adapter, ImageGridAdapter.ImageGridViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		// The mark's tag was set to the image path in getView.
		String path = view.getTag().toString();
		// Below the limit, a tap adds or removes the path freely, and the count is reported either
		// way.
		if (BitmapUtils.pathList.size() < BitmapUtils.MAX_COUNT) {
			if (BitmapUtils.pathList.contains(path)) {
				holder.selectedMark.setImageResource(R.drawable.pic_unselected);
				holder.nameText.setBackgroundColor(Color.TRANSPARENT);
				BitmapUtils.pathList.remove(path);
			} else {
				holder.selectedMark.setImageResource(R.drawable.pic_selected);
				holder.nameText.setBackgroundResource(R.drawable.bgd_relatly_line);
				BitmapUtils.pathList.add(path);
			}
			
			if(adapter.selectionListener != null){
				adapter.selectionListener.onCountChanged(BitmapUtils.pathList.size());
			}

		} else if (BitmapUtils.pathList.size() >= BitmapUtils.MAX_COUNT) {
			if (BitmapUtils.pathList.contains(path)) {
				holder.selectedMark.setImageResource(R.drawable.pic_unselected);
				holder.nameText.setBackgroundColor(Color.TRANSPARENT);
				BitmapUtils.pathList.remove(path);
				if(adapter.selectionListener != null){
					adapter.selectionListener.onCountChanged(BitmapUtils.pathList.size());
				}
			} else {
				Message.obtain(adapter.handler, 0).sendToTarget();
			}
		}
	}
}
