/*
 * Loads the next reply page when the list's scroll state changes while the footer is visible, more
 * pages remain and no load is running.
 */
package com.lannonex.activity;

import android.widget.AbsListView;

class PostScrollListener implements AbsListView.OnScrollListener {

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Once pageNum equals loadedPageCount, the footer reports that there are no more replies.
        if (activity.footerView.isShown()
                && (activity.pageNum < activity.loadedPageCount) && !activity.loadingReplies) {
            activity.footerText.setText("正在加载...");
            // Mode 3 is used when only the poster's replies are shown, otherwise mode 1. Example:
            // pageNum 2 with loadedPageCount 5 requests page 3.
            activity.loadMessList(activity.onlyPoster ? 3 : 1, activity.pageNum + 1);
        } else if (activity.pageNum == activity.loadedPageCount) {
            activity.footerText.setText("没有更多回复了");
        }
    }

    final PostDetailActivity activity;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    PostScrollListener(PostDetailActivity activity) {
        this.activity = activity;
    }
}
