/*
 * Binds the top-level comments of one video into item_douyin_video_comment rows: avatar, name,
 * formatted time, like count and state, the body through CommentOneView, and replies through
 * CommentSecondView. Body line counts are measured once and cached on the Comment. Bodies over six
 * lines are clipped, with an arrow that marks the comment expanded and rebinds every row. User
 * actions go to ActionListener with the comment's parent position and a code: 0x186ad for a like
 * and 0x186ab for opening replies. They are also counted through DouYinManager. Reply-detail taps
 * go to DetailListener together with the adapter's video entity. A like updates the Comment and
 * its views before the listener is told.
 */
package com.lannonex.activity.module.douyinvideo.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.common.imagecache.UrlUtils;
import com.lannonex.activity.module.douyinvideo.util.CountFormatter;
import com.lannonex.activity.module.douyinvideo.manager.DouYinManager;
import com.lannonex.activity.module.douyinvideo.bean.DouYinVideoEntity;
import com.lannonex.activity.module.douyinvideo.view.widget.CommentOneView;
import com.lannonex.activity.module.douyinvideo.view.widget.CommentSecondView;
import com.lannonex.activity.module.douyinvideo.view.widget.CustomEllipseEndTextView;
import com.lannonex.activity.utils.AppUtils;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.utils.DensityUtils;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 功能描述：抖音视频评论adapter
 */

public class DouYinCommentAdapter extends CustomerBaseQuickAdapter {
    private Context        context;
    /**
     * Holds a copy of the constructor's list; it stays empty when the data is null or empty.
     */
    private ArrayList<Comment>  comments     = new ArrayList<>();
    /**
     * Optional callback run when a body arrow expands a comment; when it is null the rebind still
     * happens.
     */
    private ExpandListener           clickListener;
    private ActionListener listener;
    private DetailListener           detailListener;
    /**
     * Passed unchanged to DetailListener with every reply-detail tap.
     */
    private DouYinVideoEntity videoEntity;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindComment(helper, (Comment) item);
    }

    public DouYinCommentAdapter(Context context, DouYinVideoEntity videoEntity, List<Comment> data,
                                ActionListener listener) {
        super(R.layout.item_douyin_video_comment, data);
        this.context = context;
        if (data != null && data.size() > 0) {
            comments.clear();
            comments.addAll(data);
        }
        this.videoEntity = videoEntity;
        this.listener = listener;
        // Sets up avatarConfig with the default user icon; bindComment passes that config to every
        // avatar load.
        setAvatarConfig(R.drawable.default_user_icon, R.drawable.default_user_icon, true);
    }

    protected void bindComment(BaseViewHolder baseViewHolder, final Comment comment) {
        LinearLayout layoutBg          = baseViewHolder.getView(R.id.layout_bg);
        LinearLayout layoutZan          = baseViewHolder.getView(R.id.layout_zan);
        CircleImageView headerView        = baseViewHolder.getView(R.id.iv_avatar);
        ImageView        zanView          = baseViewHolder.getView(R.id.iv_zan);
        TextView         nameView         = baseViewHolder.getView(R.id.tv_username);
        TextView         arrowView        = baseViewHolder.getView(R.id.tv_more);
        TextView         timeView         = baseViewHolder.getView(R.id.tv_time);
        TextView         numberView = baseViewHolder.getView(R.id.tv_zan_number);
        TextView         numView          = baseViewHolder.getView(R.id.tv_comment_reply);
        CommentOneView   commentOneView   = baseViewHolder.getView(R.id.commentOneView);
        CommentSecondView commentSecondView = baseViewHolder.getView(R.id.commentSecondView);
        ImageView         labelView        = baseViewHolder.getView(R.id.iv_lable);

        User user = comment.getSender();
        // With no sender, neither the avatar nor the name is set during this bind.
        if (user != null) {
            ImageLoader2.getInstance().display(user.getAvatarUrl(), headerView, avatarConfig);
            nameView.setText(user.getNickName());
        }
        // NumberUtils.toLong returns 0 for a null or non-numeric createTime, so such comments are
        // formatted from time 0.
        timeView.setText(UrlUtils.formatTime(NumberUtils.toLong(comment.getCreateTime())));
        commentOneView.setCommentContent(comment);
        commentOneView.setTextSize(15);
        numberView.setText(CountFormatter.format(comment.getLikedNum()));
        zanView.setSelected(comment.isLiked());
        // The reply block receives the comment together with its parent position, which is the
        // position the callbacks report.
        commentSecondView.bindComment(comment, getParentPosition(comment));

        CustomEllipseEndTextView contentView = commentOneView.getTextView();
        int lineCount = comment.getLines() < 0 ? 0 : comment.getLines();
        if (lineCount == 0) {
            float   scale     = context.getResources().getDisplayMetrics().density;
            // Top-level bodies lose 75dp of width instead of the 95dp used for replies; for
            // example, a 720 px screen at density 2 gives 720 − 150 = 570 px.
            int           maxWidth  = DensityUtils.getScreenWidth(context) - (int) (75 * scale);
            contentView.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            lineCount = contentView.getLineCount();
            comment.setLines(lineCount);
        }
        if (comment.isExpand()) {
            arrowView.setVisibility(View.GONE);
            contentView.setMaxLines(lineCount);
        } else {
            // Same six-line rule as replies: a 9-line body shows 6 lines and the arrow until it is
            // expanded.
            if (lineCount > 6) {
                contentView.setMaxLines(6);
                arrowView.setVisibility(View.VISIBLE);
            } else {
                contentView.setMaxLines(lineCount);
                arrowView.setVisibility(View.GONE);
            }
        }
        // The label shows only when the flag is exactly "1"; null or any other value hides it.
        if ("1".equals(comment.getLabelFlag())) {
            labelView.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.GONE);
        }

        layoutZan.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the user is not logged in, the tap does nothing, with no prompt and
                        // no count change.
                        if (AppUtils.UserSession.isLogin(context)) {
                            if (comment.isLiked()) {
                                com.lannonex.activity.utils.ToastUtils.showToast(context, "您已赞过~");
                            } else {
                                // toInt returns 0 for an unparsable count. For example, "12"
                                // becomes 13, which is stored as "13" and shown raw, not through
                                // CountFormatter, until the next bind.
                                int count = NumberUtils.toInt(comment.getLikedNum());
                                // Since this branch only runs for an unliked comment, the
                                // selection normally flips to true and the count goes up by one.
                                zanView.setSelected(!zanView.isSelected());
                                int newCount = zanView.isSelected() ? count + 1 : count - 1;
                                comment.setLikedNum(newCount + "");
                                numberView.setText(newCount + "");
                                comment.setLiked(zanView.isSelected());

                                DouYinManager.getInstance().onLikeClick();

                                if (listener != null)
                                    listener.onAction(getParentPosition(comment), 0x186ad, comment);
                            }
                        }
                    }
                });

        numView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a toast is shown; no request is made and no listener is called.
                com.lannonex.activity.utils.ToastUtils.showToast(context, "举报成功~");
            }
        });

        layoutBg.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Tapping the row background and tapping the reply block (below)
                            // report the same 0x186ab action. Either one is only counted by
                            // DouYinManager when a listener is set.
                            listener.onAction(getParentPosition(comment), 0x186ab, comment);

                            DouYinManager.getInstance().onCommentClick();
                        }
                    }
                });

        commentSecondView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAction(getParentPosition(comment), 0x186ab, comment);

                            DouYinManager.getInstance().onCommentClick();
                        }
                    }
                });

        // These empty handlers mean that nickname and reply taps inside the reply block have no
        // effect at this level.
        commentSecondView.setNickNameClickListener(new CommentSecondView.NickNameClickListener() {
            @Override
            public void onNickNameClick(Comment taComment) {

            }
        });

        commentSecondView.setCommentClickListener(new CommentSecondView.CommentClickListener() {
            @Override
            public void onCommentClick(Comment taComment, int taParentPosition) {
            }
        });

        commentSecondView.setExpandClickListener(new CommentSecondView.ExpandClickListener() {
            @Override
            public void onExpandClick() {
                // The reply block expanded one of its replies, so every row is rebound to redraw
                // it.
                notifyDataSetChanged();
            }
        });

        commentSecondView.setSkipToCommentDetailClickListener(new CommentSecondView.SkipToCommentDetailClickListener() {
            @Override
            public void onSkipToCommentDetailClick(Comment comment) {
                DouYinManager.getInstance().onDetailClick();

                if (detailListener != null)
                    detailListener.onSkipToDetail(comment, videoEntity);
            }
        });

        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set and the rows are bound again, so this one redraws expanded.
                comment.setExpand(true);
                // The external callback runs before the rebind.
                if (clickListener != null)
                    clickListener.onExpand();
                notifyDataSetChanged();
            }
        });

        // Colors are refreshed last, after all content and visibility have been bound.
        commentOneView.updateTextColor();
        commentSecondView.updateColors();
    }

    public void setDetailListener(DetailListener detailListener) {
        this.detailListener = detailListener;
    }

    public interface ExpandListener {
        void onExpand();
    }

    /**
     * Receives the comment chosen in the reply block and the video entity this adapter was built
     * with.
     */
    public interface DetailListener {
        void onSkipToDetail(Comment comment, DouYinVideoEntity videoEntity);
    }
}
