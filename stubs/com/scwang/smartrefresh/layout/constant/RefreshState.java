/*
 * Stand-in for SmartRefreshLayout 1.x's states (com.scwang.smartrefresh.layout.constant.RefreshState),
 * the ones the app's headers tell apart.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    ReleaseToTwoLevel,
    RefreshReleased,
    Refreshing,
    Loading
}
