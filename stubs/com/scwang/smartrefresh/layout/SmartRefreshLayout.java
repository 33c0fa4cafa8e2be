/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout). A vertical
 * layout around one content view (a list): pulling the content down from its top shows a header
 * ("下拉刷新", past the threshold "释放立即刷新") and letting go past the threshold, or
 * autoRefresh(), shows "正在刷新..." and calls the OnRefreshListener until finishRefresh(). Pulling
 * up at the content's end, or (auto load-more on) scrolling a RecyclerView to its end, shows
 * "正在加载..." and calls the OnLoadMoreListener until finishLoadMore(delay). A child view that
 * implements RefreshHeader replaces the built-in header and is told of every state.
 * setEnableRefresh(boolean) turns pull-down refresh on/off, setEnableLoadMore(boolean) load-more,
 * setEnableAutoLoadMore(boolean) auto load-more. O00000oo(boolean) keeps the shrunk name the app
 * calls it by (its use does not show which library member it is) and turns pull-down refresh on/off.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * In this stub the built-in header and footer are plain text labels and nothing is animated: the
 * header's height follows half the finger's travel and drops to zero at once. The library instead
 * slides the content along with its header and footer, and when no header is given it uses its own
 * default animated header.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private final int touchSlop;
    private final int headerHeight;
    private View header;
    private RefreshHeader refreshHeader;
    private TextView footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private RefreshState state = RefreshState.None;
    private float downY;
    private boolean pullingDown;
    private boolean pullingUp;

    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshKernel requestDrawBackgroundForHeader(int backgroundColor) {
            if (header != null) {
                header.setBackgroundColor(backgroundColor);
            }
            return this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp(60);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUp();
    }

    private void setUp() {
        if (content != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && refreshHeader == null) {
                refreshHeader = (RefreshHeader) child;
                header = refreshHeader.getView();
            } else if (content == null) {
                content = child;
            }
        }
        if (header == null) {
            header = label();
        } else {
            removeView(header);
        }
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        if (refreshHeader != null) {
            // The header is told a maximum drag of twice its height, but the pull here is never
            // slowed or stopped at that height, while the library damps the drag toward its
            // maximum.
            refreshHeader.onInitialized(kernel, headerHeight, headerHeight * 2);
        }
        if (content != null) {
            LayoutParams lp = (LayoutParams) content.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
            content.setLayoutParams(lp);
            if (content instanceof RecyclerView) {
                ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Auto load-more here only watches a RecyclerView scrolled down to its
                        // end; any other content loads more only after a pull up.
                        if (dy > 0 && enableAutoLoadMore && !recyclerView.canScrollVertically(1)) {
                            startLoadMore();
                        }
                    }
                });
            }
        }
        footer = label();
        footer.setText("正在加载...");
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
    }

    private TextView label() {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xff666666);
        return text;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (content == null && header != null && child != header && child != footer) {
            content = child;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUp();
    }

    // ---- settings ----

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout O00000oo(boolean enabled) {
        return setEnableRefresh(enabled);
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    // ---- refresh ----

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public boolean autoRefresh(int delayed, int duration, final float dragRate) {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, delayed);
        return true;
    }

    private void startRefresh() {
        if (state == RefreshState.Refreshing || state == RefreshState.Loading) {
            return;
        }
        setHeaderHeight(headerHeight);
        setState(RefreshState.Refreshing);
        if (refreshHeader != null) {
            refreshHeader.onStartAnimator(this, headerHeight, headerHeight * 2);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Refreshing) {
                    return;
                }
                int stay = refreshHeader != null ? refreshHeader.onFinish(SmartRefreshLayout.this, true) : 0;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setHeaderHeight(0);
                        setState(RefreshState.None);
                    }
                }, Math.max(stay, 0));
            }
        }, delayed);
        return this;
    }

    // ---- load more ----

    private void startLoadMore() {
        if (!enableLoadMore || loadMoreListener == null || state != RefreshState.None) {
            return;
        }
        setState(RefreshState.Loading);
        footer.setVisibility(VISIBLE);
        loadMoreListener.onLoadMore(this);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Loading) {
                    footer.setVisibility(GONE);
                    setState(RefreshState.None);
                }
            }
        }, delayed);
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return state == RefreshState.Loading;
    }

    // ---- state and header ----

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, oldState, newState);
        } else if (header instanceof TextView) {
            TextView text = (TextView) header;
            switch (newState) {
                case PullDownToRefresh:
                    text.setText("下拉刷新");
                    break;
                case ReleaseToRefresh:
                    text.setText("释放立即刷新");
                    break;
                case Refreshing:
                    text.setText("正在刷新...");
                    break;
                default:
                    break;
            }
        }
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
    }

    // ---- touch: pull down to refresh, pull up at the end to load more ----

    private boolean atTop() {
        return content == null || !content.canScrollVertically(-1);
    }

    private boolean atEnd() {
        return content == null || !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state != RefreshState.None) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullingDown = false;
                pullingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enableRefresh && atTop()) {
                    pullingDown = true;
                } else if (dy < -touchSlop && enableLoadMore && loadMoreListener != null && atEnd()) {
                    pullingUp = true;
                }
                break;
            default:
                break;
        }
        return pullingDown || pullingUp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pullingDown && !pullingUp) {
            return super.onTouchEvent(event);
        }
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pullingDown) {
                    int height = (int) Math.max(0, dy / 2);
                    setHeaderHeight(height);
                    if (refreshHeader != null) {
                        refreshHeader.onPulling(height / (float) headerHeight, height, headerHeight, headerHeight * 2);
                    }
                    setStateWhilePulling(height >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean down = pullingDown;
                pullingDown = false;
                pullingUp = false;
                if (down) {
                    if (refreshHeader != null) {
                        refreshHeader.onReleased(this, headerHeight, headerHeight * 2);
                    }
                    if (dy / 2 >= headerHeight && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        state = RefreshState.None;
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                        state = RefreshState.PullDownToRefresh;
                        setState(RefreshState.None);
                    }
                } else if (-dy > touchSlop && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    startLoadMore();
                }
                return true;
            default:
                return true;
        }
    }

    private void setStateWhilePulling(RefreshState pulling) {
        if (state == RefreshState.None || state == RefreshState.PullDownToRefresh || state == RefreshState.ReleaseToRefresh) {
            setState(pulling);
        }
    }
}
