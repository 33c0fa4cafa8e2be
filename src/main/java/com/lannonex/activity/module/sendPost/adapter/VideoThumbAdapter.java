/*
 * Binds each candidate cover Type to a tile: the image is loaded from the local file at its
 * picture path, and a mask is visible only when the item is selected. Taps on the image are passed
 * to the adapter's child-click listener, which is how a screen picks a cover.
 */
package com.lannonex.activity.module.sendPost.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.base.Type;

import java.io.File;
import java.util.List;

public class VideoThumbAdapter extends CustomerBaseQuickAdapter<Type, BaseViewHolder> {

    public VideoThumbAdapter(List<Type> list) {
        super(R.layout.mop_item_video_thumb, list);
    }


    @Override
    protected void convert(BaseViewHolder helper, Type item) {
        bindThumb(helper, item);
    }

    protected void bindThumb(BaseViewHolder helper, Type item) {
        View maskView = helper.getView(R.id.v_video_selected);
        ImageView thumbIv = helper.getView(R.id.iv_video_thumb);

        maskView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);

        // Uri.fromFile requires getPicUrl to be a local file path. An empty or missing file loads
        // no image, and the tile stays blank.
        Glide.with(thumbIv.getContext().getApplicationContext())
                .load(Uri.fromFile(new File(item.getPicUrl())))
                .into(thumbIv);

        // The child-click callback is registered for this view id, so listeners must compare the
        // clicked view's id against it.
        helper.addOnClickListener(R.id.iv_video_thumb);
    }


}
