/*
 * Draws sticky section headers over a RecyclerView. For the first visible row, it pins the header
 * of the nearest section at or above that row to the top; for any later visible row that is itself
 * a header, it draws that header at the row's place. Header views are not part of the list:
 * obtainHeaderViewHolder creates and binds them through the adapter, measures and lays them out by
 * hand, and can cache them by position. getHeaderOffset decides each header's vertical position,
 * pushing the pinned header up as the next one arrives, and each drawn header's bounds are stored
 * in its view tag as a HeaderBounds.
 */
package com.lannonex.activity.common.base;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * @描述 头部吸顶装饰器
 */

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private CustomerBaseQuickAdapter adapter;
    /**
     * Keyed by adapter position widened to long; read and filled only when cacheEnabled is true.
     */
    private Map<Long, RecyclerView.ViewHolder> viewHolderCache;
    /**
     * When true, headers start at the row's left edge and getHeaderHeight reports 0, so a header
     * is placed at its row's own y rather than above it.
     */
    private boolean useChildLeft;
    private boolean cacheEnabled;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int index = parent.getChildAdapterPosition(view);
            // -1 is RecyclerView.NO_POSITION, returned for a view with no adapter position, such
            // as one being removed; such rows draw nothing.
            if (index == -1) {
                continue;
            }
            // Only the top visible row pins a header; if no header exists at or above it, the loop
            // stops and no other header is drawn in this pass.
            if (i == 0) {
                int headerPos = findHeaderPosition(index);
                if (headerPos >= 0) {
                    // Prepare header view
                    RecyclerView.ViewHolder holder = obtainHeaderViewHolder(parent, findHeaderPosition(index));
                    View headerView = holder.itemView;
                    // Draw header view
                    c.save();
                    int left = 0;
                    if (useChildLeft) {
                        left = view.getLeft();
                    }
                    int top = getHeaderOffset(parent, view, headerView, index, i);
                    // The same left and top also go into the view's translation and its
                    // HeaderBounds tag, which keep a record of where the header was drawn.
                    c.translate(left, top);
                    headerView.setTag(new HeaderBounds(left, top, left + headerView.getMeasuredWidth(),
                            top + headerView.getMeasuredHeight()));
                    headerView.setTranslationX(left);
                    headerView.setTranslationY(top);
                    headerView.draw(c);
                    c.restore();
                } else {
                    break;
                }
            } else {
                if (isHeader(index)) {
                    // Prepare header view
                    RecyclerView.ViewHolder holder = obtainHeaderViewHolder(parent, index);
                    View headerView = holder.itemView;
                    // Draw header view
                    c.save();
                    int left = 0;
                    if (useChildLeft) {
                        left = view.getLeft();
                    }
                    int top = getHeaderOffset(parent, view, headerView, index, i);
                    c.translate(left, top);
                    headerView.setTranslationX(left);
                    headerView.setTranslationY(top);
                    headerView.setTag(new HeaderBounds(left, top, left + headerView.getMeasuredWidth(),
                            top + headerView.getMeasuredHeight()));
                    headerView.draw(c);
                    c.restore();
                }
            }
        }
    }

    private boolean isHeader(int position) {
        return false;
    }

    private int findHeaderPosition(int itemPosition) {
        if (isHeader(itemPosition)) {
            return itemPosition;
        }
        // Walks upward one position at a time, so the cost grows with the distance to the previous
        // header; returns -1 when none is found.
        for (int i = itemPosition - 1; i >= 0; i--) {
            if (isHeader(i)) {
                return i;
            }
        }
        return -1;
    }

    private RecyclerView.ViewHolder obtainHeaderViewHolder(RecyclerView parent, int pos) {
        long key = pos;
        RecyclerView.ViewHolder viewHolder;
        if (cacheEnabled && viewHolderCache.containsKey(key)) {
            viewHolder = viewHolderCache.get(key);
        } else {
            // The holder is created outside any RecyclerView layout pass, so it has to be measured
            // and laid out here before draw can render it.
            viewHolder = adapter.createViewHolder(parent, adapter.getItemViewType(pos));
            View itemView = viewHolder.itemView;
            adapter.bindViewHolder(viewHolder, pos);
            // Width is exact to the parent and height is free. getChildMeasureSpec then subtracts
            // padding and applies the item's layout params; for example, a parent 1080 wide with
            // 24 px padding on each side and a MATCH_PARENT item gives EXACTLY 1032.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(),
                    View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(),
                    View.MeasureSpec.UNSPECIFIED);
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(),
                    itemView.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(),
                    itemView.getLayoutParams().height);
            itemView.measure(childWidth, childHeight);
            itemView.layout(0, 0, itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
            if (cacheEnabled) {
                viewHolderCache.put(key, viewHolder);
            }
        }
        return viewHolder;
    }

    private int getHeaderOffset(RecyclerView parent, View view, View headerView, int adapterPos, int layoutPos) {
        // A header normally sits its own height above its row and is clamped to 0. For example, a
        // row scrolled to y = -40 with a 100 px header gives -140, which becomes top 0 for the
        // pinned header.
        int offset = getHeaderHeight(headerView);
        int top = ((int) view.getY()) - offset;
        if (layoutPos == 0) {
            final int count = parent.getChildCount();
            //检测下一个item需要添加的header的高度,防止两个相邻的header重叠
            for (int i = 1; i < count; i++) {
                final int tmpPosition = parent.getChildAdapterPosition(parent.getChildAt(i));
                if (tmpPosition == -1) {
                    continue;
                }
                if (isHeader(tmpPosition)) {
                    RecyclerView.ViewHolder childView = obtainHeaderViewHolder(parent, tmpPosition);
                    // Example: a 100 px current header, with the next header row at y = 150 and
                    // its header also 100 px, gives 150 - 200 = -50, so the pinned header is drawn
                    // 50 px above the top. A non-negative result stops the scan at the first
                    // header found.
                    int nextTop = ((int) parent.getChildAt(i).getY()) - (headerView.getHeight() + getHeaderHeight(childView.itemView));
                    if (nextTop < 0) {
                        return nextTop;
                    } else {
                        break;
                    }
                }
            }
        }
        return Math.max(0, top);
    }

    private int getHeaderHeight(View headerView) {
        return useChildLeft ? 0 : headerView.getHeight();
    }

    /**
     * Rectangle, in the parent's coordinates, where the header was last drawn; it is stored as the
     * header view's tag.
     */
    public class HeaderBounds {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public HeaderBounds(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    //头部item点击回调的监听
    public interface HeadChildItemClickListener {
        void onClick(View v);
    }

}
