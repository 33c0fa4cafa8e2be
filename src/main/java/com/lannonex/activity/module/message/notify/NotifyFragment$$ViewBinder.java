/*
 * Looks up NotifyFragment's refresh layout and recycler view by id and assigns them to its
 * package-visible fields. It fails with the given field description when a required view is
 * absent. unbind clears both fields.
 */
package com.lannonex.activity.module.message.notify;

import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;

public class NotifyFragment$$ViewBinder<T extends NotifyFragment> implements ButterKnife.ViewBinder<T> {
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
