/*
 * Forwards a tap on any comment row of VideoDetailActivity to its showInput; adapter, view and
 * position are not consulted, so every row opens the same input.
 */
package com.lannonex.activity.module.video;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A tap on a comment of the older video detail opens the comment input.
 */
public class CommentClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final VideoDetailActivity activity;

    public CommentClickListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        activity.showInput();
    }
}
