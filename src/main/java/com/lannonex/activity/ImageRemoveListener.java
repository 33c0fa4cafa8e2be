/*
 * Removes one picture from the publish screen by dropping the same index from the shared
 * BitmapUtils.pathList and from the activity's picPaths, then redrawing the adapter. The position
 * is fixed when the listener is created.
 */
package com.lannonex.activity;

import android.view.View;
import com.lannonex.image.BitmapUtils;

class ImageRemoveListener implements View.OnClickListener {
    final DzhPublishActivity.PublishImageAdapter adapter;
    private final int position;
    
    ImageRemoveListener(DzhPublishActivity.PublishImageAdapter adapter,
                        int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        // position is an int, so List.remove(int) removes by index, not by value. Both lists must
        // hold the same picture at that index for them to stay aligned.
        BitmapUtils.pathList.remove(position);
        adapter.activity.picPaths.remove(position);
        adapter.activity.imageAdapter.notifyDataSetChanged();
    }
}
