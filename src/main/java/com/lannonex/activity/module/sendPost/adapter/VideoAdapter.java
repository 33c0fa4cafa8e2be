/*
 * Binds each local Video to a selectable list item: a mask that is shown only while the item is
 * selected, a thumbnail that Glide loads from the file at the video's play path, and the formatted
 * length. convert hands every item to bindVideo, and taps on the thumbnail go to the adapter's
 * child-click listener.
 */
package com.lannonex.activity.module.sendPost.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.bean.Video;

import java.io.File;
import java.util.List;

public class VideoAdapter extends CustomerBaseQuickAdapter<Video, BaseViewHolder> {

    public VideoAdapter(List<Video> list) {
        super(R.layout.mop_item_select_video, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Video item) {
        bindVideo(helper, item);
    }

    protected void bindVideo(BaseViewHolder helper, Video item) {
        View maskView = helper.getView(R.id.v_video_selected);
        ImageView thumbIv = helper.getView(R.id.iv_video_thumb);
        TextView lengthTv = helper.getView(R.id.tv_video_length);

        maskView.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);

        // The play URL goes through Uri.fromFile, so it must be a local file path. The application
        // context ties the image request to the app rather than to one screen.
        Glide.with(thumbIv.getContext().getApplicationContext())
                .load(Uri.fromFile(new File(item.getPlayUrl())))
                .into(thumbIv);

        lengthTv.setText(UrlUtils.formatDuration(item.getVideoLength()));

        helper.addOnClickListener(R.id.iv_video_thumb);
    }

}
