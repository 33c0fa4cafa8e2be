/*
 * Handles taps on reply images: the first tap on an ImageView tagged with a ListItemImageTag loads
 * its picture and marks its URL in the fragment's extraParams map, and a second tap on that URL
 * opens the post detail screen. TieziReplyListAdapter reads the same map when it binds rows, so a
 * marked URL loads directly on the next bind.
 */
package com.lannonex.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonex.activity.PostDetailActivity;
import com.lannonex.model.ListItemImageTag;

class ReplyImageClickListener2 implements View.OnClickListener {

    final TieziReplyListAdapter adapter;

    ReplyImageClickListener2(TieziReplyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            if ((v instanceof ImageView) && (v.getTag() != null) && v.getTag() instanceof ListItemImageTag) {
                ListItemImageTag tag = (ListItemImageTag) v.getTag();

                ImageLoader.getInstance().displayImage(tag.getImgUrl(), (ImageView) v);
                // No entry means this URL's picture was not loaded on request yet; storing "1"
                // makes the adapter's non-empty check pass from now on.
                if (adapter.fragment.extraParams.get(tag.getImgUrl()) == null) {
                    adapter.fragment.extraParams.put(tag.getImgUrl(), "1");
                } else {
                    // 跳转
                    Intent i = new Intent(adapter.fragment.activity, PostDetailActivity.class);
                    i.putExtra("subId", tag.getSubjectId());
                    i.putExtra("channel", tag.getProductSource());
                    adapter.fragment.startActivity(i);
                }
            }
        }

    }
}
