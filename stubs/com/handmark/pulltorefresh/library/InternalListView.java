/*
 * Part of the stand-in for the Handmark Android-PullToRefresh library: the ListView inside the
 * pull-to-refresh lists. A scroll listener the app sets on it is called after the pull-to-refresh
 * view's own one, so both keep working.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

class InternalListView extends ListView {

    private OnScrollListener ownListener;
    private OnScrollListener appListener;

    InternalListView(Context context) {
        super(context);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (ownListener != null) {
                    ownListener.onScrollStateChanged(view, scrollState);
                }
                if (appListener != null) {
                    appListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (ownListener != null) {
                    ownListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (appListener != null) {
                    appListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The first listener set is the pull-to-refresh view's own; later ones are the app's.
        if (ownListener == null) {
            ownListener = listener;
        } else {
            appListener = listener;
        }
    }
}
