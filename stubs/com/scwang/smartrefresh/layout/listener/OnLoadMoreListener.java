/*
 * Stand-in for SmartRefreshLayout 1.x's load-more listener (com.scwang.smartrefresh.layout.listener
 * .OnLoadMoreListener): called when the list is pulled up at its end, or scrolled to its end with
 * auto load-more on. Its one member keeps the shrunk name the app gives it, O000000o(layout).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void O000000o(RefreshLayout refreshLayout);
}
