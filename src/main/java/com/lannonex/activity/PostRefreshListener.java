/*
 * Reloads the post on pull-to-refresh, choosing the loader by the post's channel.
 */
package com.lannonex.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PostRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final PostDetailActivity activity;

    PostRefreshListener(PostDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The refresh indicator is set first so it stays visible while the load runs.
        activity.pullListView.setRefreshing();
        // channel 1 uses loadDzhPost, and every other value uses loadTtPost.
        if (activity.channel == 1) {
            activity.loadDzhPost();
        } else {
            activity.loadTtPost();
        }
    }
}
