/*
 * Binds reply comments into item_comment_reply rows. Each row shows the sender's nickname as a
 * clickable colored span, then the comment text with at most the first @-quote appended. Line
 * counts are measured once and cached on the Comment. Rows longer than six lines are clipped, and
 * a "more" arrow appears until the comment's expand flag is set. Taps go to three optional
 * listeners: the nickname span goes to ReplyClickListener, the text body to CommentClickListener,
 * and the arrow to ExpandListener after the comment is marked expanded. The adapter does not
 * rebind on expand itself, so whoever owns the ExpandListener has to refresh the list.
 */
package com.lannonex.activity.module.douyinvideo.view.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.CommentAtInfo;
import com.lannonex.activity.common.bean.User;
import com.lannonex.activity.module.douyinvideo.view.widget.CustomEllipseEndTextView;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.utils.DensityUtils;

/**
 * 功能描述：二级评论列表适配器
 */

public class CommentSecondAdapter extends CustomerBaseQuickAdapter {

    private CommentClickListener clickListener;
    private ReplyClickListener   commentListener;
    private ExpandListener         expandListener;
    private List<Comment>          comments;
    private       Context        context;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item is cast to Comment; an item of any other type throws ClassCastException here.
        bindComment(helper, (Comment) item);
    }

    public CommentSecondAdapter(Context context, List<Comment> commentInfoList) {
        super(R.layout.item_comment_reply, commentInfoList);
        this.context = context;
        comments = commentInfoList;
    }

    protected void bindComment(BaseViewHolder baseViewHolder, final Comment comment) {
        CustomEllipseEndTextView mTextView  = baseViewHolder.getView(R.id.tv_comment);
        TextView                 arrowView = baseViewHolder.getView(R.id.tv_more);
        mTextView.setTextColor(context.getResources().getColor(R.color.color_0));
        arrowView.setTextColor(context.getResources().getColor(R.color.color_576b93));
        arrowView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.comment_arrow), null);
        User user = comment.getSender();
        // A missing sender gives an empty name, so the span below covers zero characters and only
        // ": " is shown.
        String authorName = user == null ? "" : user.getNickName();
        SpannableString sb = new SpannableString(authorName + ": ");
        // The span covers only the name and not the ": " separator, so only the name is tappable
        // and recolored.
        sb.setSpan(new CommentClickableSpan(comment), 0, authorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setText(sb);
        String                      content     = comment.getContent();
        ArrayList<CommentAtInfo>    commentAtList = comment.getCommentAtInfoList();
        if (commentAtList == null || commentAtList.size() == 0) {
            content = comment.getContent();
        } else {
            // 只拼接第一条@信息
            int toIndex = commentAtList.size() > 1 ? 1 : commentAtList.size();
            for (int i = 0; i < toIndex; i++) {
                CommentAtInfo innerComment = commentAtList.get(i);
                if (innerComment != null) content = content + "//@" + innerComment.getUsername() + ":" + innerComment.getContent();
            }
        }
        if (content != null) {
            content = content.trim();
        }
        mTextView.append(content);
        // A negative cached count is treated the same as 0, meaning "not measured yet".
        int lineCount = comment.getLines() < 0 ? 0 : comment.getLines();
        if (lineCount == 0) {
            float scale       = context.getResources().getDisplayMetrics().density;
            // The available width is the screen width minus 95dp; for example, a 1080 px screen at
            // density 3 gives 1080 − 285 = 795 px.
            int          maxWidth       = DensityUtils.getScreenWidth(context) - (int) (95 * scale);
            // Measuring with an AT_MOST width and an unspecified height makes getLineCount reflect
            // wrapping at that width before the row is laid out.
            mTextView.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            lineCount = mTextView.getLineCount();
            // The count is cached on the Comment, so later binds of the same comment skip
            // measuring; a text that measures 0 lines is measured again on every bind.
            comment.setLines(lineCount);
        }
        if (comment.isExpand()) {
            arrowView.setVisibility(View.GONE);
            mTextView.setMaxLines(lineCount);
        } else {
            // The threshold is six lines: an 8-line reply is clipped to 6 and shows the arrow,
            // while a 4-line reply shows fully with no arrow.
            if (lineCount > 6) {
                mTextView.setMaxLines(6);
                arrowView.setVisibility(View.VISIBLE);
            } else {
                mTextView.setMaxLines(lineCount);
                arrowView.setVisibility(View.GONE);
            }
        }
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null)
                    clickListener.onCommentClick(comment);
            }
        });
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag changes here; the row stays clipped until the list is bound again.
                comment.setExpand(true);
                if (expandListener != null)
                    expandListener.onExpand();
            }
        });
        // LinkMovementMethod is needed for the nickname ClickableSpan to receive taps at all.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setCommentListener(ReplyClickListener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * Stores the listener that receives taps on the text body, not a child-view listener of the
     * base adapter.
     */
    public void setOnItemChildClickListener(CommentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    private class CommentClickableSpan extends ClickableSpan {

        private Comment comment;

        CommentClickableSpan(Comment comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View widget) {
            if (commentListener != null)
                commentListener.onReplyClick(comment);
            // Sets the TextView's tap highlight to transparent, so pressing the name leaves no
            // colored highlight behind.
            if (widget instanceof TextView) {
                ((TextView) widget).setHighlightColor(context.getResources().getColor(R.color.transparent));
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Uses the same color as the "more" arrow and removes the underline and shadow, so the
            // name reads as plain colored text rather than a link.
            ds.setColor(context.getResources().getColor(R.color.color_576b93));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    public interface ReplyClickListener {
        void onReplyClick(Comment comment);
    }

    public interface CommentClickListener {
        void onCommentClick(Comment comment);
    }

    public interface ExpandListener {
        void onExpand();
    }
}
