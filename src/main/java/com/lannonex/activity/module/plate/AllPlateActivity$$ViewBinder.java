/*
 * Binds the two RecyclerViews of AllPlateActivity, rv_parent and rv_sub. findRequiredView fails
 * with the quoted field name if either id is missing from the layout, and unbind nulls both fields
 * so the activity holds no view references afterwards.
 */
package com.lannonex.activity.module.plate;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;

public class AllPlateActivity$$ViewBinder<T extends AllPlateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rv_parent, "field 'rv_parent'");
    target.rv_parent = (RecyclerView) finder.castView(view, R.id.rv_parent, "field 'rv_parent'");
    view = (View) finder.findRequiredView(source, R.id.rv_sub, "field 'rv_sub'");
    target.rv_sub = (RecyclerView) finder.castView(view, R.id.rv_sub, "field 'rv_sub'");
  }

  @Override public void unbind(T target) {
    target.rv_parent = null;
    target.rv_sub = null;
  }
}
