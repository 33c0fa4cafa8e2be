/*
 * Computes per-item offsets for a grid RecyclerView so that every column ends up with the same
 * share of gap. The constructors only store the settings; getItemOffsets maps them onto the scroll
 * direction, where across is the gap between columns and along the gap between rows.
 */
package com.lannonex.activity.module.video;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid: horizontalSpacing between columns, verticalSpacing between rows (in
 * pixels), around the grid's edges too when includeEdge is 1. orientation is the grid's scroll direction
 * (RecyclerView.VERTICAL, 1).
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int orientation;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int orientation, int horizontalSpacing, int verticalSpacing) {
        this(spanCount, orientation, horizontalSpacing, verticalSpacing, 0);
    }

    public GridSpacingItemDecoration(int spanCount, int orientation, int horizontalSpacing, int verticalSpacing, int includeEdge) {
        this.spanCount = spanCount;
        this.orientation = orientation;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        // Only the value 1 turns edges on; any other number leaves them off.
        this.includeEdge = includeEdge == 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, get no offsets.
        if (position < 0) {
            return;
        }
        int across = orientation == RecyclerView.VERTICAL ? horizontalSpacing : verticalSpacing;
        int along = orientation == RecyclerView.VERTICAL ? verticalSpacing : horizontalSpacing;
        // Each item is taken to fill one span, so the column is the position modulo spanCount.
        int column = position % spanCount;
        int start;
        int end;
        if (includeEdge) {
            // With edges, for spanCount 3 and across 30: column 0 gets 30 and 10, column 1 gets 20
            // and 20, column 2 gets 10 and 30, so each outer edge and each inner gap adds up to
            // 30.
            start = across - column * across / spanCount;
            end = (column + 1) * across / spanCount;
        } else {
            // Without edges, for the same numbers: column 0 gets 0 and 20, column 1 gets 10 and
            // 10, column 2 gets 20 and 0, so the outer sides stay flush and each inner gap adds up
            // to 30.
            start = column * across / spanCount;
            end = across - (column + 1) * across / spanCount;
        }
        // With edges only the first row gets space before it; space after goes to every item with
        // edges, and without edges to all but the last row, found by whether position + spanCount
        // reaches the item count.
        int before = includeEdge && position < spanCount ? along : 0;
        int after = includeEdge || position + spanCount < state.getItemCount() ? along : 0;
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(start, before, end, after);
        } else {
            // A horizontal grid swaps the axes, so row gaps go left and right and column gaps top
            // and bottom.
            outRect.set(before, start, after, end);
        }
    }
}
