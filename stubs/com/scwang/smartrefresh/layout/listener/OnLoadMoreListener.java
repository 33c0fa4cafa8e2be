/*
 * Stand-in for SmartRefreshLayout 1.x's load-more listener (com.scwang.smartrefresh.layout.listener
 * .OnLoadMoreListener): called when the list is pulled up at its end, or scrolled to its end with
 * auto load-more on: onLoadMore(layout).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
