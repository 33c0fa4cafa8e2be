/*
 * Binds CallFragment's refresh layout and list from the inflated layout by id and casts each to
 * its field type. Both lookups are required, so a missing id makes binding fail. unbind nulls both
 * fields, which is why CallFragment checks srlRefreshLayout for null before finishing a refresh.
 */
package com.lannonex.activity.module.message.call;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CallFragment$$ViewBinder<T extends CallFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.srlRefreshLayout, "field 'srlRefreshLayout'");
    target.srlRefreshLayout = finder.castView(view, R.id.srlRefreshLayout, "field 'srlRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rv_data, "field 'rv_data'");
    target.rv_data = finder.castView(view, R.id.rv_data, "field 'rv_data'");
  }

  @Override
  public void unbind(T target) {
    target.srlRefreshLayout = null;
    target.rv_data = null;
  }
}
