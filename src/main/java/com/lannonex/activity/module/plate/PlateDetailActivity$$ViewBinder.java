/*
 * Binds rv_plate_detail, the GRecyclerView that PlateDetailActivity uses for its header and feed.
 * bind requires the id and casts the view, and unbind sets the field back to null.
 */
package com.lannonex.activity.module.plate;

import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;
import com.lannonex.activity.widget.GRecyclerView;

public class PlateDetailActivity$$ViewBinder<T extends PlateDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rv_plate_detail, "field 'rv_plate_detail'");
    target.rv_plate_detail = (GRecyclerView) finder.castView(view, R.id.rv_plate_detail, "field 'rv_plate_detail'");
  }

  @Override public void unbind(T target) {
    target.rv_plate_detail = null;
  }
}
