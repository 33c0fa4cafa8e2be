/*
 * Stand-in for BaseRecyclerViewAdapterHelper's type delegate (com.chad.library.adapter.base.util
 * .MultiTypeDelegate): the adapter asks it for each item's view type and for the layout of a type.
 */
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

public abstract class MultiTypeDelegate<T> {

    private final SparseIntArray layouts = new SparseIntArray();

    protected abstract int getItemType(T item);

    public final int getDefItemViewType(List<T> data, int position) {
        T item = data.get(position);
        // A null item gets type 0 here, while the library gives it a default type of its own.
        return item != null ? getItemType(item) : 0;
    }

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    /** 0 for a type that was never registered. */
    public final int getLayoutId(int viewType) {
        return layouts.get(viewType, 0);
    }
}
