/*
 * Handles taps on reply images that show a placeholder because image loading is off. Each accepted
 * tap loads the real image into the tapped view. The first tap records the URL in the fragment's
 * headers map. A tap on an image whose URL is already recorded opens the reply's post in
 * PostDetailActivity.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonex.activity.PostDetailActivity;
import com.lannonex.model.ListItemImageTag;

class ReplyImageClickListener implements View.OnClickListener{
    final ReplyListAdapter adapter;

    ReplyImageClickListener(ReplyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Ignores views that are not ImageViews tagged with a ListItemImageTag.
        if(v != null && v instanceof ImageView && v.getTag() != null && v.getTag() instanceof ListItemImageTag){
            ListItemImageTag item = (ListItemImageTag)v.getTag();
            ImageLoader.getInstance().displayImage(item.getImgUrl(), (ImageView)v);
            if(adapter.fragment.headers.get(item.getImgUrl()) == null){
                // The value "1" only marks the URL as tapped. ReplyListAdapter checks it with
                // isEmpty, so later binds show the real image without a placeholder.
                adapter.fragment.headers.put(item.getImgUrl(), "1");
            }else{
                Intent intent = new Intent(adapter.fragment.activity, PostDetailActivity.class);
                intent.putExtra("subId", item.getSubjectId());
                intent.putExtra("channel", item.getProductSource());
                adapter.fragment.startActivity(intent);
            }
        }
    }
}
