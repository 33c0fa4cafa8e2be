/*
 * Supplies the count, item and id parts of BaseAdapter over a List; subclasses add getView and may
 * replace defaultOptions.
 */
package com.lannonex.activity.common.base;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.cyralin.imageloader.config.DisplayOptions;

import java.util.List;

/**
 * A list view's adapter over a list of items: a subclass writes getView from context, list and
 * defaultOptions (the image options its rows load pictures with). V is the list view it serves.
 */
public abstract class BaseListAdapter<T, V extends AbsListView> extends BaseAdapter {

    protected Context context;
    protected List<T> list;
    protected DisplayOptions defaultOptions = new DisplayOptions.Builder().build();

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        // Expects a position from 0 to getCount() - 1.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so ids move when items are inserted or removed.
        return position;
    }
}
