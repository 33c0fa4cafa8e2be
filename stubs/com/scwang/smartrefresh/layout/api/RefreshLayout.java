/*
 * Stand-in for SmartRefreshLayout 1.x's layout interface (com.scwang.smartrefresh.layout.api
 * .RefreshLayout), the type listeners and headers are handed. finishLoadMore(int) ends a load-more
 * after a delay, isRefreshing()/isLoading() tell whether it is refreshing / loading.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {

    ViewGroup getLayout();

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore(int delayed);

    boolean autoRefresh(int delayed, int duration, float dragRate);

    boolean isRefreshing();

    boolean isLoading();
}
