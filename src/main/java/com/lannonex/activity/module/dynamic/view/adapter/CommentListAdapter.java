/*
 * Binds each Comment in the list to a row with avatar, name, time, text, a like toggle and an
 * inline preview of its replies in a nested RecyclerView. Taps are passed to the ActionListener
 * given at construction, tagged with action ids: 10001 for avatar or name, 1001 for like and 1004
 * for a tapped reply. A like tap updates the row's button and count on screen before dispatching.
 * The preview reuses one ReplyListAdapter per recycled row, kept in the reply group view's tag,
 * and shows a link to the full reply screen when it holds fewer items than the comment's reply
 * count.
 */
package com.lannonex.activity.module.dynamic.view.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.utils.TimeFormatter;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.cyralin.imageloader.ImageLoader2;
import com.cyralin.uicore.likeanimation.LikeButtonView;
import com.lannonex.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

public class CommentListAdapter extends CustomerBaseQuickAdapter {
    /**
     * May be null; every dispatch checks it first.
     */
    private ActionListener actionListener;

    public CommentListAdapter(List<Comment> data, ActionListener actionListener) {
        super(R.layout.item_detail_comment, data);
        this.actionListener = actionListener;
    }

    @Override
    public int addHeaderView(View header) {
        return super.addHeaderView(header);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Object item) {
        Comment comment = (Comment) item;
        bindComment(helper, comment);
    }

    protected void bindComment(BaseViewHolder holder, final Comment comment) {
        // Index among data rows, excluding headers, and fixed at bind time: with one header,
        // adapter position 3 gives 2.
        final int position = holder.getAdapterPosition() - getHeaderLayoutCount();
        CircleImageView iv_user_avatar = (CircleImageView) holder.getView(R.id.iv_user_avatar);
        final TextView like_num = (TextView) holder.getView(R.id.tv_like_num);
        TextView userNameView = (TextView) holder.getView(R.id.tv_user_name);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        TextView content = (TextView) holder.getView(R.id.tv_content);
        TextView tv_more_reply = (TextView) holder.getView(R.id.tv_more_reply);
        RecyclerView commentRv = (RecyclerView) holder.getView(R.id.rv_comment_reply);
        final LikeButtonView likeButtonView = (LikeButtonView) holder.getView(R.id.likeBtn);
        commentRv.setLayoutManager(new LinearLayoutManager(mContext));
        likeButtonView.setChecked(comment.isLiked());
        like_num.setSelected(comment.isLiked());
        // A null or non-numeric likedNum is parsed as 0.
        like_num.setText(UrlUtils.formatCount(NumberUtils.toInt(comment.getLikedNum())));
        content.setText(comment.getQuality());
        tv_time.setText(TimeFormatter.formatTime(NumberUtils.toLong(comment.getCreateTime())));
        bindReplyPreview(holder, comment, tv_more_reply, commentRv);

        User user = comment.getSender();
        // Name and avatar are only bound when the comment has a sender.
        if (user != null) {
            userNameView.setText(user.getNickName());
            ImageLoader2.getInstance().display(UrlUtils.getAvatarUrl(NumberUtils.toLong(user.getId())), iv_user_avatar, avatarConfig);
        }

        iv_user_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionListener != null) {
                    actionListener.onAction(position, 10001, comment);
                }
            }
        });

        userNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actionListener != null) {
                    actionListener.onAction(position, 10001, comment);
                }
            }
        });

        likeButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing unless the user is logged in and checkLogin passes.
                if (UserSession.isLoggedIn() && mContext != null && AppUtils.UserSession.checkLogin(mContext)) {
                    int likedNum = NumberUtils.toInt(comment.getLikedNum());
                    // A negative stored count aborts before the button toggles.
                    if (likedNum < 0) return;

                    likeButtonView.toggle();
                    like_num.setSelected(likeButtonView.isChecked());

                    if(likeButtonView.isChecked()) {
                        likedNum++;
                    } else {
                        likedNum--;
                    }

                    // Clamped at zero: unliking with a stored "0" gives -1, shown as 0, while
                    // liking "12" shows 13.
                    likedNum = likedNum < 0 ? 0 : likedNum;
                    like_num.setText(UrlUtils.formatCount(likedNum));
                    // The comment bean's likedNum is not changed here; the listener receives the
                    // comment as it is.
                    dispatchAction(position, 1001, comment);
                }
            }
        });
    }



    private void bindReplyPreview(BaseViewHolder holder, final Comment comment, TextView tv_more_reply, RecyclerView commentRv) {
        final ArrayList<Comment> replies = comment.getCommentList();
        LinearLayout replyGroup = (LinearLayout) holder.getView(R.id.ll_second_reply);
        // Made visible first so a reused row that hid it is reset, then hidden again where needed.
        tv_more_reply.setVisibility(View.VISIBLE);
        if (replies.size() == 0) {
            replyGroup.setVisibility(View.GONE);
            tv_more_reply.setVisibility(View.GONE);
        } else {
            // BaseViewHolder.setTag(viewId, tag) stores the tag on that view, so a recycled row
            // finds the adapter from its earlier bind and only swaps the data.
            ReplyListAdapter adapter = (ReplyListAdapter) replyGroup.getTag();
            if (adapter == null) {
                adapter = new ReplyListAdapter(R.layout.item_detail_comment_second, replies);
                commentRv.setAdapter(adapter);
                holder.setTag(R.id.ll_second_reply, adapter);
            } else {
                adapter.setNewData(replies);
            }
            // Replaced on each bind so it refers to the current comment; position here is the
            // index within the reply preview.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if(actionListener != null) {
                        actionListener.onAction(position, 1004, comment);
                    }
                }
            });

            replyGroup.setVisibility(View.VISIBLE);
            tv_more_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full reply screen for this comment.
                    UserProfileNavigator.openReplies(mContext, comment);
                }
            });

            // The link appears when the preview holds fewer than replyNum items. For example,
            // with replyNum 5, a preview of 4 shows it and a preview of 5 hides it.
            if (replies.size() > 0 && replies.size() < comment.getReplyNum()) {
                tv_more_reply.setVisibility(View.VISIBLE);
                tv_more_reply.setText(String.format(mContext.getString(R.string.reply_num_formatter), String.valueOf(comment.getReplyNum())));
            } else {
                tv_more_reply.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Forwards the row index, action id and comment, skipping silently without a listener.
     */
    private void dispatchAction(int pos, int actionId, Comment data) {
        if(actionListener != null) {
            actionListener.onAction(pos, actionId, data);
        }
    }
}
