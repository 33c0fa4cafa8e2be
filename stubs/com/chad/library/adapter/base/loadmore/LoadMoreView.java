/*
 * Stand-in for BaseRecyclerViewAdapterHelper's load-more footer (com.chad.library.adapter.base
 * .loadmore.LoadMoreView): the row BaseQuickAdapter shows after the data while more pages may come.
 * It shows "正在加载..." while loading, "加载失败，点击重试" after a failure and "没有更多了" at the
 * end. The row is built in code; a subclass may give its own layout instead (getLayoutId() and the
 * ids of the three views to switch between).
 */
package com.chad.library.adapter.base.loadmore;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

public class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;
    private boolean loadMoreEndGone;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.loadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndGone() {
        return loadMoreEndGone;
    }

    /** A layout of its own; 0 builds the row in code. */
    public int getLayoutId() {
        // In the library this method is abstract, so every load-more view names a layout of its
        // own. Returning 0 and building a plain text row in createView happens only in this stub.
        return 0;
    }

    protected int getLoadingViewId() {
        return 0;
    }

    protected int getLoadFailViewId() {
        return 0;
    }

    protected int getLoadEndViewId() {
        return 0;
    }

    public View createView(ViewGroup parent) {
        if (getLayoutId() != 0) {
            return LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        }
        TextView text = new TextView(parent.getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                parent.getResources().getDisplayMetrics());
        text.setPadding(0, padding, 0, padding);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFF999999);
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }

    public void convert(BaseViewHolder holder) {
        View row = holder.itemView;
        if (getLayoutId() == 0) {
            TextView text = (TextView) row;
            switch (loadMoreStatus) {
                case STATUS_LOADING:
                    text.setText("正在加载...");
                    break;
                case STATUS_FAIL:
                    text.setText("加载失败，点击重试");
                    break;
                case STATUS_END:
                    text.setText("没有更多了");
                    break;
                default:
                    text.setText("");
                    break;
            }
            text.setVisibility(loadMoreStatus == STATUS_END && loadMoreEndGone ? View.GONE : View.VISIBLE);
            return;
        }
        show(row, getLoadingViewId(), loadMoreStatus == STATUS_LOADING);
        show(row, getLoadFailViewId(), loadMoreStatus == STATUS_FAIL);
        show(row, getLoadEndViewId(), loadMoreStatus == STATUS_END && !loadMoreEndGone);
    }

    private static void show(View row, int id, boolean visible) {
        View view = id != 0 ? row.findViewById(id) : null;
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

}
