/*
 * Renders each Post as a reply row. convert passes every item to bindPost, which fills the time
 * from the numeric create time, the title, and a content line built from the first comment's
 * quality string. Pieces of that string judged to be images are collected apart, text pieces are
 * joined, and the line is prefixed with 发表评论：.
 */
package com.lannonex.activity.module.user.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.utils.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.math.NumberUtils;

public class ReCommentAdapter extends BaseQuickAdapter<Post, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, Post item) {
        bindPost(helper, item);
    }

    public ReCommentAdapter(List<Post> data) {
        super(R.layout.item_re_comment, data);
    }
    protected void bindPost(BaseViewHolder helper, Post item){
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvContent = helper.getView(R.id.tv_content);
        TextView tvReComment = helper.getView(R.id.tv_re_comment);
        // A create time that is not a number becomes 0 through NumberUtils.toLong rather than
        // throwing.
        tvTime.setText(UrlUtils.format(NumberUtils.toLong(item.getCreateTime())));
        tvReComment.setText(item.getTitle());
        List<Comment> commentList = item.getCommentList();
        // Content is set only when the list is non-empty and the first comment's quality has text;
        // otherwise tv_content keeps whatever it held.
        if(!CollectionUtils.isEmpty(commentList)){
            String quality = commentList.get(0).getQuality();
            if(!TextUtils.isEmpty(quality)){
                String[] split = UrlUtils.split(quality);
                List<String> resList = new ArrayList<>();
                StringBuilder builder = new StringBuilder();
                for(int i = 0; i < split.length; i++){
                    // Empty pieces and single spaces are dropped before the rest are sorted into
                    // images and text.
                    if(!TextUtils.isEmpty(split[i]) && !" ".equals(split[i])){
                        if(NumberFormatUtils.isImage(split[i])){
                            resList.add(NumberFormatUtils.extractImage(split[i]));
                        }else{
                            builder.append(split[i]);
                        }
                    }
                }
                // The [图片] marker depends only on the split giving more than one piece, not on
                // whether any image was found.
                tvContent.setText(split.length > 1 ? "发表评论：[图片] " + builder.toString() : "发表评论：" + builder.toString());
            }
        }
    }
}
