/*
 * Lists items while pausing Glide image requests during drag and fling and resuming them when
 * scrolling stops, through the GlideScrollListener added on every constructor path. It also
 * records where a touch went down and came up and, on ACTION_UP, hands both points to an optional
 * RelativePointListener. Coordinates start at -1 and are set to -999 after each report, and -999
 * in any of them makes the report pass -999 for all four points.
 */
package com.lannonex.activity.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import net.gaoxin.easttv.framework.utils.CollectionUtils;

public class GRecyclerView extends RecyclerView{

    public GRecyclerView(Context context) {
        this(context,null);
    }

    public GRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    private void initScrollListener() {
        addOnScrollListener(new GlideScrollListener());
    }

    /**
     * Example: down at (10, 20) and up at (12, 22) reports those four values and resets them; an
     * ACTION_UP with no new ACTION_DOWN then overwrites only the up values, the down values are
     * still -999, and the listener receives four -999 values.
     */
    private float downX=-1.0f;
    private float downY=-1.0f;
    private float upX=-1.0f;
    private float upY=-1.0f;

    private RelativePointListener relativePointListener;

    public void setOnItemClickRelativePointListener(RelativePointListener mRelativePointListener) {
        this.relativePointListener = mRelativePointListener;
    }

    public interface RelativePointListener {
        void onRelativePoints(float x,float y,float x1,float y1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // getAction is not masked, so multi-touch actions carrying a pointer index fall into
        // default and only a plain ACTION_UP triggers a report.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            default:
                if (e.getAction() == MotionEvent.ACTION_UP) {
                    upX = e.getX();
                    upY = e.getY();

                    dispatchPointEvent();
                }
                break;
        }
        // The event always reaches RecyclerView's own handling, so scrolling and item clicks
        // behave as usual.
        return super.onTouchEvent(e);
    }

    /**
     * 分发点击事件
     */
    private void dispatchPointEvent() {
        if (!CollectionUtils.isEmpty(relativePointListener)) {
            if (downX != -999.0f && downY != -999.0f && upX != -999.0f && upY != -999.0f) {
                relativePointListener.onRelativePoints(downX,downY,upX,upY);
                resetPoints();
            } else {
                relativePointListener.onRelativePoints(-999.0f, -999.0f, -999.0f, -999.0f);
            }
        }
    }

    private void resetPoints() {
        downX=-999.0f;
        downY=-999.0f;
        upX=-999.0f;
        upY=-999.0f;
    }

    /**
     * Static, so it can be added to any RecyclerView; pausing and resuming act on the Glide
     * request manager for the list's context, and any exception is printed and ignored.
     */
    public static class GlideScrollListener extends OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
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
    }
}
