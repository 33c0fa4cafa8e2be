/*
 * Wires SelectMediaActivity's views to its field and handlers: bind finds the grid and the toolbar
 * title in source, stores the grid in target.gv_data, sends grid item clicks to target.onItemClick
 * and sends title clicks to target.clickTitle.
 */
package com.lannonex.activity.module.selectMedia;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;

public class SelectMediaActivity$$ViewBinder<T extends com.lannonex.activity.module.selectMedia.SelectMediaActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gv_data, "field 'gv_data' and method 'onItemClick'");
        target.gv_data = finder.castView(view, R.id.gv_data, "field 'gv_data'");
        ((AdapterView<?>) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent,
                            View itemView,
                            int position,
                            long id
                    ) {
                        target.onItemClick(parent, itemView, position, id);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_toolbar_title, "method 'clickTitle'");
        // The debouncing listener ignores further clicks until the main thread moves on, so a
        // quick double tap calls clickTitle once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.clickTitle();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Only the grid field is cleared; the listeners set in bind stay on their views.
        target.gv_data = null;
    }
}
