/*
 * Stand-in for SmartRefreshLayout 1.x's header interface (com.scwang.smartrefresh.layout.api
 * .RefreshHeader). A view placed in a SmartRefreshLayout that implements it replaces the built-in
 * header. The callbacks the app's headers implement keep the shrunk names the app gives them:
 * O000000o(kernel, height, maxDrag) when set up, O000000o() horizontal drag support,
 * O000000o(percent, offset, height) horizontal drag, O000000o(percent, offset, height, extend) while
 * pulled, b_(percent, offset, height, extend) while springing back, O00000Oo(layout, height, extend)
 * when let go, a_(layout, height, extend) when refreshing starts, O000000o(layout, success) when it
 * ends (returns how long the finished state stays, ms), O000000o(layout, old, new) on every state
 * change.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {

    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void O000000o(O0000Oo0 kernel, int height, int maxDragHeight);

    boolean O000000o();

    void O000000o(float percentX, int offsetX, int offsetMax);

    void O000000o(float percent, int offset, int height, int maxDragHeight);

    void b_(float percent, int offset, int height, int maxDragHeight);

    void O00000Oo(RefreshLayout layout, int height, int maxDragHeight);

    void a_(RefreshLayout layout, int height, int maxDragHeight);

    int O000000o(RefreshLayout layout, boolean success);

    void O000000o(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
