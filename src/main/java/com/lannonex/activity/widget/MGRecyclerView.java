/*
 * Pauses Glide image requests while the list is dragged or settling and resumes them when it goes
 * idle, and also forwards each scroll callback to one optional external listener. The internal
 * listener is added in both constructors and calls the external listener first, so callers see
 * each state change before Glide is paused or resumed.
 */
package com.lannonex.activity.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MGRecyclerView extends RecyclerView {
    /**
     * Only one external listener is kept; setting another replaces it, and null stops forwarding.
     */
    private OnScrollListener externalScrollListener;

    public void setmOnScrollListener(OnScrollListener externalScrollListener) {
        this.externalScrollListener = externalScrollListener;
    }

    /**
     * No single-argument constructor exists, so creating this view from code needs an AttributeSet
     * argument.
     */
    public MGRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener(context);

    }

    public MGRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener(context);
    }

    private void initScrollListener(Context context) {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Null-checked on each callback because the external listener is optional and can
                // be set after construction.
                if (externalScrollListener != null) {
                    externalScrollListener.onScrollStateChanged(recyclerView, newState);
                }
                switch (newState) {
                    // 滑动停止
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            if (recyclerView.getContext() != null) {
                                com.bumptech.glide.Glide.with(recyclerView.getContext()).resumeRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // 正在手指拖动
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        try {
                            if (recyclerView.getContext() != null) {
                                com.bumptech.glide.Glide.with(recyclerView.getContext()).pauseRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // 手指滑出屏幕，结束手指拖动
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        try {
                            if (recyclerView.getContext() != null) {
                                com.bumptech.glide.Glide.with(recyclerView.getContext()).pauseRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (externalScrollListener != null) {
                    externalScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }
}
