/*
 * Renders replies in a detail list: each row shows the sender's avatar, nickname and reply text,
 * with a blue receiver prefix when the reply targets another comment. Taps on avatar and name both
 * send event 10001 with the comment to the ActionListener, using the position from
 * getParentPosition rather than the holder's own position.
 */
package com.lannonex.activity.module.dynamic.view.adapter;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.views.CircleImageView;

import java.util.List;

import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.math.NumberUtils;

public class ReplyDetailAdapter extends CustomerBaseQuickAdapter {
    private ActionListener listener;
    private String placeholderText = "Here you'll find a wide range of documentation that teaches you how to build an app, including\n" +
            "        how to build your first Android app, how to build layouts that adapt to different\n" +
            "         screens, how to save data in a local database, how to use device sensors and cameras, and much more.";

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindReply(helper, (Comment) item);
    }

    public ReplyDetailAdapter(List<Comment> replyList, ActionListener listener) {
        super(R.layout.item_detail_reply, replyList);
        this.listener = listener;
    }

    protected void bindReply(BaseViewHolder holder, final Comment comment) {
        LinearLayout llReplyRoot = holder.getView(R.id.ll_reply_root);
        TextView tvUserName = holder.getView(R.id.tv_user_name);
        TextView tvContent = holder.getView(R.id.tv_content);
        CircleImageView ivUserAvatar = holder.getView(R.id.iv_user_avatar);

        // Stays empty when the sender is missing, so the content view is set to empty text instead
        // of keeping what a recycled row showed.
        String content = "";
        if (comment != null) {
            Comment atComment = comment.getAtComment();
            User user = comment.getSender();
            if (!CollectionUtils.isEmpty(user)) {
                // The avatar URL is built from the sender id parsed as a long; a non-numeric id
                // parses to 0.
                ImageLoader2.getInstance().display(UrlUtils.getAvatarUrl(NumberUtils.toLong(user.getId())), ivUserAvatar, avatarConfig);
                tvUserName.setText(user.getNickName());
                // With an at-comment the text becomes " 回复 " plus that comment's receiver nickname
                // in blue, a colon and the reply; otherwise the reply text alone.
                if (!CollectionUtils.isEmpty(atComment)) {
                    String atOpContent = " 回复 <font color='#3e81d3'>" + atComment.getReceiver().getNickName() + "</font>: ";
                    content = atOpContent + comment.getQuality();
                } else {
                    content = comment.getQuality();
                }
            }
            tvContent.setText(Html.fromHtml(content));
        }

        ivUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(getParentPosition(comment), 10001, comment);
                }
            }
        });
        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAction(getParentPosition(comment), 10001, comment);
                }
            }
        });
    }
}
