/*
 * Load-more footer that hides itself at the end of the data instead of showing an end view.
 */
package com.lannonex.activity.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

/**
 * The footer of the comment lists: loading and failure as usual, and no footer once every comment
 * is shown.
 */
public class CommentLoadMoreView extends LoadMoreView {

    public CommentLoadMoreView() {
        // Set in the constructor, so every instance hides the end view.
        setLoadMoreEndGone(true);
    }
}
