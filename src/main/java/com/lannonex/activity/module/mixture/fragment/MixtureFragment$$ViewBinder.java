/*
 * Connects MixtureFragment's recycler view and swipe-refresh layout to the views with matching
 * ids, failing at bind time if either is missing, and nulls both on unbind. The null checks on
 * swipeLayout in MixtureFragment's load callbacks cover responses that arrive after this unbind.
 */
package com.lannonex.activity.module.mixture.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;
import com.lannonex.activity.widget.GRecyclerView;

public class MixtureFragment$$ViewBinder<T extends MixtureFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_mixture, "field 'rv_mixture'");
    target.rv_mixture = finder.castView(view, R.id.rv_mixture, "field 'rv_mixture'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
  }

  @Override public void unbind(T target) {
    target.rv_mixture = null;
    target.swipeLayout = null;
  }
}
