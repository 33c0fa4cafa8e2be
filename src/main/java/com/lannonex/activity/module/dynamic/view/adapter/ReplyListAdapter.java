/*
 * Formats second-level replies under a comment as one HTML line: the sender's nickname in blue,
 * then either " 回复 " with the target's nickname or just a colon, then the reply text.
 */
package com.lannonex.activity.module.dynamic.view.adapter;

import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.User;

import java.util.List;

import net.gaoxin.easttv.framework.utils.CollectionUtils;

public class ReplyListAdapter extends CustomerBaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindReply(helper, (Comment) item);
    }

    public ReplyListAdapter(int type, List replyList) {
        super(R.layout.item_detail_comment_second, replyList);
    }

    protected void bindReply(BaseViewHolder holder, final Comment comment) {
        TextView tvReply = holder.getView(R.id.tv_reply);
        String content = "";
        if (comment != null) {
            Comment atComment = comment.getAtComment();
            User user = comment.getSender();
            // Without a sender, content stays empty and the row shows no text.
            if (!CollectionUtils.isEmpty(user)) {
                if (!CollectionUtils.isEmpty(atComment)) {
                    User atUser = atComment.getReceiver();
                    // A reply to someone reads "A 回复 B: text"; with no receiver the word null
                    // fills the name slot.
                    String name = CollectionUtils.isEmpty(atUser) ? "null" : atUser.getNickName();
                    String atOpContent = "<font color='#3e81d3'>" + user.getNickName() + "</font> 回复 <font color='#3e81d3'>" + name + "</font>: ";
                    content = atOpContent + comment.getQuality();
                } else {
                    String atOpContent = "<font color='#3e81d3'>" + user.getNickName() + "</font>: ";
                    content = atOpContent + comment.getQuality();
                }
            }
            tvReply.setText(Html.fromHtml(content));
        }
    }
}
