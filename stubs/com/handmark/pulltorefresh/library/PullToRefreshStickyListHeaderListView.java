/*
 * Stand-in for the pull-to-refresh list with sticky section headers
 * (com.handmark.pulltorefresh.library.PullToRefreshStickyListHeaderListView). The app uses its
 * refreshable view as a plain ListView and gives it a plain ListAdapter, so the stand-in is a
 * pull-to-refresh ListView (see PullToRefreshBase) whose header rows scroll with the list.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshStickyListHeaderListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshStickyListHeaderListView(Context context) {
        super(context);
    }

    public PullToRefreshStickyListHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new InternalListView(context);
    }
}
