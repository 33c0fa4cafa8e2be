/*
 * Shows up to three child replies of a comment in a nested RecyclerView, plus a "read more" link
 * when the reply count exceeds three. bindComment takes the parent comment and hides the whole
 * view when it has no children. Otherwise it builds a fresh CommentSecondAdapter over a copy of
 * the first three children and wires the adapter's reply, comment and expand callbacks to this
 * view's listeners. The four listener fields are read at click time, so they can be set before or
 * after binding, and each callback is skipped while its listener is null. Colours are applied in
 * init through updateColors.
 */
package com.lannonex.activity.module.douyinvideo.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannonex.activity.R;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.module.douyinvideo.view.adapter.CommentSecondAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 跟帖的子级评论
 */
public class CommentSecondView extends LinearLayout {

    private Context context;
    private RecyclerView secondCommentList;
    private CommentSecondAdapter adapter;
    private TextView moreCommentView;
    private NickNameClickListener nickNameClickListener;
    private CommentClickListener commentClickListener;
    private ExpandClickListener expandClickListener;

    private Comment comment;
    private SkipToCommentDetailClickListener skipToCommentDetailClickListener;

    public CommentSecondView(Context context) {
        super(context);
        init(context);
    }

    public CommentSecondView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context mContext){
        context = mContext;
        inflate(context, R.layout.item_comment_second, this);
        moreCommentView = findViewById(R.id.tv_more_comment);
        secondCommentList = findViewById(R.id.rlv_second_comment);

        updateColors();

        // Forwards whichever comment was bound last; a click before any bindComment passes null.
        moreCommentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(skipToCommentDetailClickListener!=null){
                    skipToCommentDetailClickListener.onSkipToCommentDetailClick(comment);
                }

            }
        });
    }

    public void updateColors(){
        moreCommentView.setTextColor(context.getResources().getColor(R.color.color_576b93));
        setBackgroundColor(context.getResources().getColor(R.color.color_f4f4f4));
    }

    public void bindComment(@NonNull Comment comment, final int position) {
        this.comment = comment;
        // Each call replaces the stored comment, layout manager and adapter, so rebinding drops
        // the previous adapter together with its callbacks.
        List<Comment> commentList = this.comment.getCommentList();
        // An empty or missing child list hides the view entirely; a later bind with children makes
        // it visible again at the end.
        if (commentList == null || commentList.size() == 0) {
            setVisibility(View.GONE);
        } else {
            List<Comment> showComment = new ArrayList<>();
            //最多展示三条子评论
            if (commentList.size() > 3 ) {
                // The first three children are copied into a new list, so the adapter does not
                // hold the comment's own list.
                showComment.addAll(commentList.subList(0,3));
            }else {
                showComment.addAll(commentList);
            }

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            secondCommentList.setLayoutManager(linearLayoutManager);
            // Item animations are turned off for the nested list.
            secondCommentList.setItemAnimator(null);
            adapter = new CommentSecondAdapter(context, showComment);
            secondCommentList.setAdapter(adapter);
            adapter.setCommentListener(new CommentSecondAdapter.ReplyClickListener() {
                @Override
                public void onReplyClick(Comment mcomment) {
                    if(nickNameClickListener!=null){
                        nickNameClickListener.onNickNameClick(mcomment);
                    }
                }
            });

            adapter.setOnItemChildClickListener(new CommentSecondAdapter.CommentClickListener() {
                @Override
                public void onCommentClick(Comment subComment) {
                    if(commentClickListener!=null){
                        // position is the index the caller gave to bindComment, captured here and
                        // passed along with the tapped child.
                        commentClickListener.onCommentClick(subComment,position);
                    }
                }
            });

            adapter.setExpandListener(new CommentSecondAdapter.ExpandListener() {
                @Override
                public void onExpand() {
                    if(expandClickListener!=null){
                        expandClickListener.onExpandClick();
                    }
                }
            });

            // The link depends on getReplyNum, not on the size of the child list; for example,
            // replyNum 12 with three loaded children shows the link with "12" filled into
            // read_more_comment, while replyNum 3 hides it.
            int replyNum = this.comment.getReplyNum();
            if (replyNum > 3) {
                moreCommentView.setVisibility(View.VISIBLE);

                moreCommentView.setText(String.format(context.getResources().getString(R.string.read_more_comment), "" + this.comment.getReplyNum()));
            } else {
                //3个及以下评论不显示 “查看更多评论”
                moreCommentView.setVisibility(View.GONE);
            }

            setVisibility(View.VISIBLE);
        }

    }


    public void setNickNameClickListener(NickNameClickListener mNickNameClickListener){
        nickNameClickListener = mNickNameClickListener;
    }

    public void setCommentClickListener(CommentClickListener mCommentClickListener){
        commentClickListener = mCommentClickListener;
    }

    public void setExpandClickListener(ExpandClickListener mExpandClickListener){
        expandClickListener = mExpandClickListener;
    }


    public void setSkipToCommentDetailClickListener(SkipToCommentDetailClickListener mSkipToCommentDetailClickListener){
        skipToCommentDetailClickListener = mSkipToCommentDetailClickListener;
    }

    /**
     * Callback for the "read more" link; it receives the bound parent comment.
     */
    public interface SkipToCommentDetailClickListener{
        void onSkipToCommentDetailClick(Comment comment);
    }
    /**
     * Called when a child row fires its reply click, with that child comment.
     */
    public interface NickNameClickListener{
        void onNickNameClick(Comment comment);
    }

    /**
     * Called when a child comment is tapped, with the tapped child and the bound position.
     */
    public interface CommentClickListener{
        void onCommentClick(Comment comment, int position);
    }

    /**
     * Called when a child row asks to expand.
     */
    public interface ExpandClickListener{
        void onExpandClick();
    }

}
