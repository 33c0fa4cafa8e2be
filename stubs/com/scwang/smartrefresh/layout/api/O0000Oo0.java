/*
 * Stand-in for SmartRefreshLayout 1.x's kernel that a header is handed when it is set up (the app
 * names it only by its shrunk name com.scwang.smartrefresh.layout.O000000o.O0000Oo0, and the one
 * member it calls, O000000o(int), which paints the header's area in that colour).
 */
package com.scwang.smartrefresh.layout.api;

public interface O0000Oo0 {

    RefreshLayout getRefreshLayout();

    O0000Oo0 O000000o(int backgroundColor);
}
