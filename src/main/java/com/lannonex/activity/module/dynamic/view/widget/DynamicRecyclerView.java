/*
 * RecyclerView that forwards scroll-state changes, flings and an estimated vertical scroll offset
 * to a single OnMonitorScrollListener. The constructor attaches the internal listeners, which
 * check for a monitor on every event. The monitor can therefore be set or replaced at any time,
 * and while none is set the events are dropped.
 */
package com.lannonex.activity.module.dynamic.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class DynamicRecyclerView extends RecyclerView {


    private Context context;
    private OnMonitorScrollListener scrollListener;

    public DynamicRecyclerView(Context context) {
        // Both shorter constructors chain to the three-argument one, so the listeners are
        // installed exactly once.
        this(context, null);
    }

    public DynamicRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initScrollListeners();
    }

    private void initScrollListeners() {

        addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollListener != null) {
                    // The offset is recomputed from the first visible item on every scroll event,
                    // not summed from dy.
                    int dis = getScollYDistance();
                    scrollListener.onScrollYChanged(dis);
                }
            }
        });
        setOnFlingListener(new OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                if (scrollListener != null) {
                    scrollListener.onFling(velocityX,velocityY);
                }
                // Returning false leaves fling handling to the RecyclerView, so the monitor only
                // observes.
                return false;
            }
        });
    }

    /**
     * Passing null stops forwarding.
     */
    public void setOnMonitorScrollListener(OnMonitorScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * recyclerView 向下滚动的距离
     */
    public int getScollYDistance() {
        // Requires a LinearLayoutManager. The estimate assumes every item above has the first
        // visible item's height: position 3 with height 200 and top -50 gives 3*200 + 50 = 650.
        // With no visible child it returns 0.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    public interface OnMonitorScrollListener {

        void onScrollYChanged(int scrollDistancePx);

        void onFling(int velocityX, int velocityY);

        void onScrollStateChanged(final RecyclerView recyclerView, int newState);
    }
}
