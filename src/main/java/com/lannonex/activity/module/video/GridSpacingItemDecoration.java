package com.lannonex.activity.module.video;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps in a grid of spanCount columns: hSpacing between columns, vSpacing between rows (with
 * includeEdge 1 also before the first column, after the last and above the first row). The first
 * headerCount rows of the adapter (its headers) get no gaps.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final boolean includeEdge;
    private final int hSpacing;
    private final int vSpacing;
    private final int headerCount;

    public GridSpacingItemDecoration(int spanCount, int includeEdge, int hSpacing, int vSpacing) {
        this(spanCount, includeEdge, hSpacing, vSpacing, 0);
    }

    public GridSpacingItemDecoration(int spanCount, int includeEdge, int hSpacing, int vSpacing, int headerCount) {
        this.spanCount = spanCount;
        this.includeEdge = includeEdge == 1;
        this.hSpacing = hSpacing;
        this.vSpacing = vSpacing;
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - headerCount;
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            outRect.left = hSpacing - column * hSpacing / spanCount;
            outRect.right = (column + 1) * hSpacing / spanCount;
            outRect.top = position < spanCount ? vSpacing : 0;
        } else {
            outRect.left = column * hSpacing / spanCount;
            outRect.right = hSpacing - (column + 1) * hSpacing / spanCount;
            outRect.top = position >= spanCount ? vSpacing : 0;
        }
        outRect.bottom = includeEdge ? vSpacing : 0;
    }
}
