/*
 * Binds each MediaBean to an item_video_older_media row by setting its URL as the row's text; the
 * list is the caller's, so VideoDetailSubscriber edits it and calls notifyDataSetChanged.
 */
package com.lannonex.activity.module.video.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.bean.video.MediaBean;

import java.util.List;

/**
 * The older video detail's media: one row per video (its address).
 */
public class MediaAdapter extends BaseQuickAdapter<MediaBean, BaseViewHolder> {

    public MediaAdapter(List<MediaBean> data) {
        super(R.layout.item_video_older_media, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaBean item) {
        helper.setText(R.id.tv_media_url, item.getUrl());
    }
}
