/*
 * Opens ImageGridActivity for the album tapped in ImageBucketActivity, passing that bucket's image
 * paths as "imagelist" along with the isTTPublish flag.
 */
package com.lannonex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class ImageBucketItemClickListener implements AdapterView.OnItemClickListener {
    private final ImageBucketActivity activity;
    
    ImageBucketItemClickListener(ImageBucketActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        Intent intent = new Intent(this.activity, ImageGridActivity.class);
        intent.putExtra("imagelist",
                        (Serializable) this.activity.buckets.get(position).imagePaths);
        intent.putExtra("isTTPublish", this.activity.isTTPublish);
        // Request code 1000 routes the grid's result back here. In isTTPublish mode this activity
        // finishes at once, so no result arrives, and the grid's done button opens
        // TTPublishActivity instead.
        this.activity.startActivityForResult(intent, 1000);
        if (this.activity.isTTPublish) {
            this.activity.finish();
        }
    }
}
