/*
 * Stand-in for SmartRefreshLayout 1.x's layout interface (com.scwang.smartrefresh.layout.api
 * .RefreshLayout), the type listeners and headers are handed. Members the app calls without a
 * readable name keep their shrunk names: O00000oO(int) ends a load-more after a delay,
 * O0000o0()/O0000o0O() tell whether it is refreshing / loading.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {

    ViewGroup getLayout();

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout O00000oO(int delayed);

    boolean autoRefresh(int delayed, int duration, float dragRate);

    boolean O0000o0();

    boolean O0000o0O();
}
