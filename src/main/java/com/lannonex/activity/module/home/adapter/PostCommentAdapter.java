/*
 * Shows a Comment list in one row layout, letting CommentPresenter.bindComment fill most of each
 * row from the parent post, the listener, the display mode, the author flag and the comment's data
 * position. After that call the row shows or hides tvNoMore from isReplyPending and hides its
 * bottom line at adapter position 0. The display mode comes from UserSession in the constructor.
 * setDisplayMode rebinds all rows, while setAuthorMode is only seen by rows bound afterwards.
 */
package com.lannonex.activity.module.home.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Comment;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.module.home.presenter.CommentPresenter;
import com.lannonex.activity.utils.AppUtils.UserSession;

import java.util.List;

public class PostCommentAdapter extends CustomerBaseQuickAdapter {
    private ActionListener listener;
    private Post post;
    private boolean authorMode = false;
    private int displayMode;


    public PostCommentAdapter(Activity activity, List<Comment> data, Post mPost, ActionListener listener) {
        super(R.layout.mop_item_comment2, data);
        this.post = mPost;
        this.listener = listener;
        displayMode = UserSession.getDisplayMode();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        bindComment(baseViewHolder, (Comment) item);
    }

    protected void bindComment(final BaseViewHolder helper, Comment comment) {
        // The position passed excludes header views, so it indexes the comment list itself.
        CommentPresenter.bindComment(mContext, helper, comment, avatarConfig, listener, displayMode, post, helper.getAdapterPosition() - getHeaderLayoutCount(), authorMode);
        TextView textView = helper.getView(R.id.tvNoMore);
        if (comment.isReplyPending()) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        View bottomLine = helper.getView(R.id.bottom_line);
        // This uses the raw adapter position, headers included: with one header the first comment
        // sits at position 1 and keeps its line.
        bottomLine.setVisibility(helper.getAdapterPosition() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setAuthorMode(boolean authorMode) {
        this.authorMode = authorMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        notifyDataSetChanged();
    }
}
