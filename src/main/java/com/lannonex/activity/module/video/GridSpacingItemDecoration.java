package com.lannonex.activity.module.video;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的间距：同一行的格子之间留 horizontalSpacing，行与行之间留 verticalSpacing（像素），外沿不留。
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int orientation;
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public GridSpacingItemDecoration(int spanCount, int orientation, int horizontalSpacing, int verticalSpacing) {
        this.spanCount = spanCount;
        this.orientation = orientation;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        // each cell gives up its share of the gaps in its row, so all cells keep the same width
        int across = orientation == RecyclerView.VERTICAL ? horizontalSpacing : verticalSpacing;
        int along = orientation == RecyclerView.VERTICAL ? verticalSpacing : horizontalSpacing;
        int start = column * across / spanCount;
        int end = across - (column + 1) * across / spanCount;
        int before = position >= spanCount ? along : 0;
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(start, before, end, 0);
        } else {
            outRect.set(before, start, 0, end);
        }
    }
}
