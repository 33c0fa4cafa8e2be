/*
 * Binds SearchPlateFragment's plate list and refresh layout from the source by id, failing with
 * the field description if either view is missing or has the wrong type. unbind clears both fields
 * so the fragment drops the views.
 */
package com.lannonex.activity.module.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchPlateFragment$$ViewBinder<T extends SearchPlateFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind( final ButterKnife.Finder finder, final T target, Object source ) {
        target.rv_plate = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_plate, "field 'rv_plate'"), R.id.rv_plate, "field 'rv_plate'");
        target.srlRefreshLayout = (SmartRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.srlRefreshLayout, "field 'srlRefreshLayout'"), R.id.srlRefreshLayout, "field 'srlRefreshLayout'");
    }

    @Override
    public void unbind( T target ) {
        target.rv_plate = null;
        target.srlRefreshLayout = null;
    }
}
