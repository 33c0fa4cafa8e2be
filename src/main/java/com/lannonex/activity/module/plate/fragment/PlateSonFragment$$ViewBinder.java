/*
 * Binds PlateSonFragment's list and pull-to-refresh container to their views by id, and releases
 * both references on unbind.
 */
package com.lannonex.activity.module.plate.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;

public class PlateSonFragment$$ViewBinder<T extends PlateSonFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Both views are required, and initViews and initData call methods on rv_plate and swipeLayout
   * without null checks.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_plate, "field 'rv_plate'");
    target.rv_plate = finder.castView(view, R.id.rv_plate, "field 'rv_plate'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
  }

  /**
   * The listener and layout manager set on these views in initViews stay in place; only the fields
   * are cleared.
   */
  @Override public void unbind(T target) {
    target.rv_plate = null;
    target.swipeLayout = null;
  }
}
