/*
 * Binds PlateFollowFragment's swipe-refresh layout and follow-list RecyclerView by resource id,
 * failing with the named field if either view is missing. On unbind it nulls both fields so the
 * fragment stops holding those views.
 */
package com.lannonex.activity.module.plate.follow;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;

public class PlateFollowFragment$$ViewBinder<T extends PlateFollowFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.rv_plate_follow, "field 'rv_plate_follow'");
    target.rv_plate_follow = finder.castView(view, R.id.rv_plate_follow, "field 'rv_plate_follow'");
  }

  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.rv_plate_follow = null;
  }
}
