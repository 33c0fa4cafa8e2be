/*
 * Binds each VideoCommentBean to an item_video_older_comment row with the writer's name and the
 * body text. The list is the caller's, so changes to it show only after the caller notifies the
 * adapter.
 */
package com.lannonex.activity.module.video.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.bean.video.VideoCommentBean;

import java.util.List;

/**
 * The older video detail's comment rows (writer and text); type names the list ("NEW_COMMENT").
 */
public class CommentAdapter extends BaseQuickAdapter<VideoCommentBean, BaseViewHolder> {

    private final String type;

    public CommentAdapter(List<VideoCommentBean> data, String type) {
        super(R.layout.item_video_older_comment, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoCommentBean item) {
        helper.setText(R.id.tv_user_name, item.getUserName());
        helper.setText(R.id.tv_content, item.getBody());
    }
}
