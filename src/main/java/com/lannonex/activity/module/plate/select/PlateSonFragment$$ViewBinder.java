/*
 * Binds PlateSonFragment's RecyclerView and SmartRefreshLayout by resource id, failing with the
 * named field if either is absent, and nulls both on unbind. stopRefresh null-checks the refresh
 * layout because a network reply can arrive after unbind.
 */
package com.lannonex.activity.module.plate.select;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PlateSonFragment$$ViewBinder<T extends PlateSonFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_plate, "field 'rv_plate'");
    target.rv_plate = finder.castView(view, R.id.rv_plate, "field 'rv_plate'");
    view = finder.findRequiredView(source, R.id.srlRefreshLayout, "field 'srlRefreshLayout'");
    target.srlRefreshLayout = finder.castView(view, R.id.srlRefreshLayout, "field 'srlRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.rv_plate = null;
    target.srlRefreshLayout = null;
  }
}
