/*
 * Stand-in for SmartRefreshLayout 1.x's kernel that a header is handed when it is set up
 * (com.scwang.smartrefresh.layout.api.RefreshKernel), and the one member the app calls,
 * requestDrawBackgroundForHeader(int), which paints the header's area in that colour.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {

    RefreshLayout getRefreshLayout();

    RefreshKernel requestDrawBackgroundForHeader(int backgroundColor);
}
