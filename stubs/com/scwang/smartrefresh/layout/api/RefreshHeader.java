/*
 * Stand-in for SmartRefreshLayout 1.x's header interface (com.scwang.smartrefresh.layout.api
 * .RefreshHeader). A view placed in a SmartRefreshLayout that implements it replaces the built-in
 * header. The callbacks the app's headers implement: onInitialized(kernel, height, maxDrag) when set
 * up, isSupportHorizontalDrag(), onHorizontalDrag(percent, offset, max), onPulling(percent, offset,
 * height, extend) while pulled, onReleasing(percent, offset, height, extend) while springing back,
 * onReleased(layout, height, extend) when let go, onStartAnimator(layout, height, extend) when
 * refreshing starts, onFinish(layout, success) when it ends (returns how long the finished state
 * stays, ms), onStateChanged(layout, old, new) on every state change.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {

    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    boolean isSupportHorizontalDrag();

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    void onPulling(float percent, int offset, int height, int maxDragHeight);

    void onReleasing(float percent, int offset, int height, int maxDragHeight);

    void onReleased(RefreshLayout layout, int height, int maxDragHeight);

    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    int onFinish(RefreshLayout layout, boolean success);

    void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState);
}
