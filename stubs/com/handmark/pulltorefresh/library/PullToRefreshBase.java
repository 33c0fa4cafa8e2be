/*
 * Stand-in for the Handmark Android-PullToRefresh library's base view
 * (com.handmark.pulltorefresh.library.PullToRefreshBase). A vertical LinearLayout holding a header
 * above the refreshable view: pulling the view down from its top shows the header ("下拉刷新", then
 * "松开刷新" past the threshold); letting go past the threshold, or setRefreshing(), shows the loading
 * view ("正在刷新…") and calls the OnRefreshListener; onRefreshComplete() hides it again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Only a pull down from the top is handled in this stub, and the header appears and disappears by
 * changing its height with no animation; the library also offers pulling from the end through its
 * Mode setting and scrolls the layout smoothly to show and hide the header.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Called when the user lets go past the threshold or the code calls setRefreshing(). */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called when the last item of the list comes into view. */
    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    static final String LABEL_PULL = "下拉刷新";
    static final String LABEL_RELEASE = "松开刷新";
    static final String LABEL_REFRESHING = "正在刷新…";

    private static final float FRICTION = 2.0f;

    private final FrameLayout headerLayout;
    private final FrameLayout headerLoadingView;
    private final TextView pullLabel;
    private final FrameLayout refreshableViewWrapper;
    private final T refreshableView;
    private final int touchSlop;
    private final int minThreshold;

    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean scrollingWhileRefreshingEnabled;

    private boolean pulling;
    private boolean tracking;
    private float initialX;
    private float initialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());

        headerLayout = new FrameLayout(context);
        headerLayout.setMinimumHeight(0);
        pullLabel = new TextView(context);
        pullLabel.setGravity(Gravity.CENTER);
        pullLabel.setText(LABEL_PULL);
        headerLayout.addView(pullLabel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                minThreshold, Gravity.BOTTOM));

        addView(headerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        refreshableViewWrapper = new FrameLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(refreshableViewWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        showHeader(0);

        headerLoadingView = new FrameLayout(context);
        LinearLayout loadingRow = new LinearLayout(context);
        loadingRow.setOrientation(HORIZONTAL);
        loadingRow.setGravity(Gravity.CENTER);
        loadingRow.setMinimumHeight(minThreshold);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loadingRow.addView(progress);
        TextView loadingLabel = new TextView(context);
        loadingLabel.setText(LABEL_REFRESHING);
        loadingLabel.setPadding(minThreshold / 6, 0, 0, 0);
        loadingRow.addView(loadingLabel);
        headerLoadingView.addView(loadingRow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        headerLoadingView.setVisibility(GONE);
        placeLoadingView(headerLoadingView);
    }

    /**
     * Puts the view shown while refreshing in place. Here it goes into the header above the view;
     * the lists put it at the top of the list instead, as its first (header) row.
     */
    protected void placeLoadingView(FrameLayout loadingView) {
        headerLayout.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Called when the loading view placed outside the header has just been shown. */
    protected void onLoadingViewShown() {
    }

    /** Creates the view that is pulled (a ListView for the list variants). */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its very top, so a pull down starts a refresh. */
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** The header above the view; what is added here shows while the view is pulled. */
    public FrameLayout getHeaderLayout() {
        return headerLayout;
    }

    /** The view that shows while refreshing (for the lists: their first, header row). */
    public FrameLayout getHeaderLoadingView() {
        return headerLoadingView;
    }

    protected FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public void setScrollingWhileRefreshingEnabled(boolean enabled) {
        scrollingWhileRefreshingEnabled = enabled;
    }

    /** Shows the loading header and calls the listener, as a pull past the threshold does. */
    public final void setRefreshing() {
        if (!refreshing) {
            startRefreshing();
        }
    }

    /** Ends a refresh: the header goes away. */
    public final void onRefreshComplete() {
        // The header is hidden at once here, while the library scrolls it back out of sight
        // smoothly.
        refreshing = false;
        pulling = false;
        headerLoadingView.setVisibility(GONE);
        pullLabel.setVisibility(VISIBLE);
        pullLabel.setText(LABEL_PULL);
        showHeader(0);
    }

    private void startRefreshing() {
        refreshing = true;
        pulling = false;
        pullLabel.setVisibility(GONE);
        headerLoadingView.setVisibility(VISIBLE);
        if (headerLoadingView.getParent() == headerLayout) {
            showHeader(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            showHeader(0);
            onLoadingViewShown();
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void showHeader(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            headerLayout.setLayoutParams(lp);
        }
        headerLayout.setVisibility(height == 0 ? GONE : VISIBLE);
    }

    private int threshold() {
        return Math.max(minThreshold, headerLoadingView.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing && !scrollingWhileRefreshingEnabled) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pulling = false;
                tracking = !refreshing && isReadyForPull();
                initialX = ev.getX();
                initialY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !pulling && !refreshing && isReadyForPull()) {
                    float dy = ev.getY() - initialY;
                    float dx = Math.abs(ev.getX() - initialX);
                    if (dy > touchSlop && dy > dx) {
                        pulling = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing && !scrollingWhileRefreshingEnabled) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!refreshing && isReadyForPull()) {
                    tracking = true;
                    initialX = ev.getX();
                    initialY = ev.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && tracking && ev.getY() - initialY > touchSlop) {
                    pulling = true;
                }
                if (pulling) {
                    // The header's height follows half the finger's travel, so the refreshable
                    // view below is pushed down and made shorter; the library scrolls the whole
                    // layout instead and leaves the view's size alone.
                    int distance = Math.max(0, Math.round((ev.getY() - initialY) / FRICTION));
                    pullLabel.setText(distance >= threshold() ? LABEL_RELEASE : LABEL_PULL);
                    showHeader(distance == 0 ? 0 : distance);
                    return true;
                }
                return tracking;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (pulling) {
                    pulling = false;
                    int distance = Math.round((ev.getY() - initialY) / FRICTION);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= threshold()) {
                        startRefreshing();
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                return false;
            default:
                return pulling;
        }
    }
}
