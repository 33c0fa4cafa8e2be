/*
 * Loads the next page of search results when the list stops scrolling with its footer on screen,
 * using the pageIndex and loadedCount values set by SearchResponseHandler.
 */
package com.lannonex.activity;

import android.widget.AbsListView;

class SearchScrollListener implements AbsListView.OnScrollListener {
    final SearchActivity activity;

    SearchScrollListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The `searching` check stops a second request while one is still in flight.
        if (scrollState == SCROLL_STATE_IDLE
                && activity.footerView.isShown()
                && activity.pageIndex < activity.loadedCount
                && !activity.searching) {
            activity.footerText.setText("正在加载...");
            activity.searching = true;
            activity.loadResults(activity.keyword);
        } else if (activity.pageIndex >= activity.loadedCount) {
            activity.footerText.setText("没有更多了");
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
