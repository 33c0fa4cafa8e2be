/*
 * The Builder collects a color or a Drawable, a thickness and optional view types, and build turns
 * them into an immutable decoration. For each row whose type is not excluded, getItemOffsets
 * reserves size pixels under it and onDraw paints the drawable into that gap. Both use the same
 * skip test, so the drawn lines always match the reserved space.
 */
package com.lannonex.activity.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * 列表行之间的分割线：一种颜色或图片，指定高度；可排除某些行类型（其下不画线）。
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable drawable;
    private final int size;
    private final List<Integer> excludeTypes;

    private DividerDecoration(Builder builder) {
        // A Drawable set on the builder takes precedence over color; if neither is set, color
        // stays 0, a fully transparent line that still takes up space.
        drawable = builder.drawable == null ? new ColorDrawable(builder.color) : builder.drawable;
        size = builder.size;
        // Arrays.asList wraps the builder's array without copying it, so later changes to that
        // array still show here.
        excludeTypes = builder.excludeTypes == null ? null : Arrays.asList(builder.excludeTypes);
    }

    private boolean skip(View child, RecyclerView parent) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
        // Rows are matched by view type; a child with no holder is never skipped.
        return excludeTypes != null && holder != null && excludeTypes.contains(holder.getItemViewType());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is offset: excluded rows get 0, others get size, for example 1 px by
        // default.
        outRect.set(0, 0, 0, skip(view, parent) ? 0 : size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!skip(child, parent)) {
                // Drawn from the child's bottom down size pixels, across the list's width inside
                // its padding; getBottom ignores translation, so a moving row's line stays at its
                // layout place.
                drawable.setBounds(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + size);
                drawable.draw(c);
            }
        }
    }

    public static class Builder {
        private int color;
        private Drawable drawable;
        /**
         * The thickness defaults to 1 pixel when neither height nor setSize is called.
         */
        private int size = 1;
        private Integer[] excludeTypes;

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /**
         * height and setSize write the same field, so whichever is called last wins.
         */
        public Builder height(int height) {
            this.size = height;
            return this;
        }

        public Builder setDrawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        /**
         * Compared with getItemViewType values; leave it null to draw under every row.
         */
        public Builder setExcludeTypes(Integer[] types) {
            this.excludeTypes = types;
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(this);
        }
    }
}
