/*
 * Stand-in for the Handmark Android-PullToRefresh library's list base
 * (com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase): a PullToRefreshBase around an
 * AbsListView that can be pulled when its first row is fully shown, tells the
 * OnLastItemVisibleListener when the list reaches its end, and keeps an empty view over the list.
 * In a ListView the loading view is the list's first header row (zero high unless refreshing), so
 * the positions the list hands to item listeners count it, as they did with the library.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T>
        implements AbsListView.OnScrollListener {

    private OnLastItemVisibleListener onLastItemVisibleListener;
    private boolean lastItemVisible;
    private View emptyView;
    private FrameLayout loadingRow;

    public PullToRefreshAdapterViewBase(Context context) {
        this(context, null);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected void placeLoadingView(FrameLayout loadingView) {
        T list = getRefreshableView();
        if (list instanceof ListView) {
            loadingRow = new FrameLayout(getContext());
            loadingRow.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((ListView) list).addHeaderView(loadingRow, null, false);
        } else {
            super.placeLoadingView(loadingView);
        }
    }

    @Override
    protected void onLoadingViewShown() {
        getRefreshableView().setSelection(0);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** Shows the view over the list while the list has no rows; replaces an earlier empty view. */
    public final void setEmptyView(View newEmptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (emptyView != null && emptyView.getParent() == wrapper) {
            wrapper.removeView(emptyView);
        }
        emptyView = newEmptyView;
        if (newEmptyView != null) {
            ViewParent parent = newEmptyView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(newEmptyView);
            }
            wrapper.addView(newEmptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        getRefreshableView().setEmptyView(newEmptyView);
    }

    @Override
    protected boolean isReadyForPull() {
        T list = getRefreshableView();
        if (list.getAdapter() == null || list.getAdapter().isEmpty() || list.getChildCount() == 0) {
            return true;
        }
        int first = list.getFirstVisiblePosition();
        // While not refreshing the loading row is zero high, so the list may show row 1 first.
        boolean loadingRowHidden = loadingRow != null && getHeaderLoadingView().getVisibility() != VISIBLE;
        return (first == 0 || (first == 1 && loadingRowHidden))
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean atEnd = totalItemCount > 0 && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount;
        // The library tells this listener only when scrolling comes to rest with the end of the
        // list in view. Here it is told during the scroll, once each time the end comes into view.
        // If no listener is set, the flag just follows atEnd.
        if (atEnd && !lastItemVisible && onLastItemVisibleListener != null) {
            lastItemVisible = true;
            onLastItemVisibleListener.onLastItemVisible();
        } else {
            lastItemVisible = atEnd;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
