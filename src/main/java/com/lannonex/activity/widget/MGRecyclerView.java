package com.lannonex.activity.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView whose own scroll listener makes the same Glide calls as GRecyclerView. It also
 * forwards every callback to an optional external listener.
 */
public class MGRecyclerView extends RecyclerView {
    private O00oOooO externalScrollListener;

    /**
     * Holds a single external listener. A later call replaces it, and null stops forwarding.
     */
    public void setmOnScrollListener(O00oOooO externalScrollListener) {
        this.externalScrollListener = externalScrollListener;
    }

    public MGRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener(context);

    }

    public MGRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener(context);
    }

    private void initScrollListener(Context context) {
        // Registered once at construction, so the Glide calls run even when no external listener
        // is set.
        O000000o(new O00oOooO() {
            @Override
            public void O000000o(RecyclerView recyclerView, int newState) {
                super.O000000o(recyclerView, newState);
                // The external listener runs before the Glide call for the same state change.
                if (externalScrollListener != null) {
                    externalScrollListener.O000000o(recyclerView, newState);
                }
                switch (newState) {
                    // 滑动停止
                    case 0:
                        try {
                            if (recyclerView.getContext() != null) {
                                com.bumptech.glide.O0000o00.O00000Oo(recyclerView.getContext()).O00000o0();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // 正在手指拖动
                    case 1:
                        try {
                            if (recyclerView.getContext() != null) {
                                com.bumptech.glide.O0000o00.O00000Oo(recyclerView.getContext()).O00000Oo();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // 手指滑出屏幕，结束手指拖动
                    case 2:
                        try {
                            if (recyclerView.getContext() != null) {
                                com.bumptech.glide.O0000o00.O00000Oo(recyclerView.getContext()).O00000Oo();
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
            public void O000000o(RecyclerView recyclerView, int dx, int dy) {
                super.O000000o(recyclerView, dx, dy);
                // Scroll deltas are forwarded unchanged.
                if (externalScrollListener != null) {
                    externalScrollListener.O000000o(recyclerView, dx, dy);
                }
            }
        });
    }
}
