/*
 * Connects PlateDetailActivity's three bound views and its two tap handlers. bind looks each view
 * up by id in source and stores it in the target's field, and it gives the send button and the
 * refresh text listeners that call sendSub and refresh. unbind clears the same three fields.
 */
package com.lannonex.activity.module.plate.detail;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;
import com.lannonex.activity.widget.GRecyclerView;

public class PlateDetailActivity$$ViewBinder<T extends PlateDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks the id, so a renamed view surfaces
    // immediately rather than as a later null.
    view = finder.findRequiredView(source, R.id.rv_plate_detail, "field 'rv_plate_detail'");
    target.rv_plate_detail = finder.castView(view, R.id.rv_plate_detail, "field 'rv_plate_detail'");
    view = finder.findRequiredView(source, R.id.fab_send, "field 'fab_send' and method 'sendSub'");
    target.fab_send = finder.castView(view, R.id.fab_send, "field 'fab_send'");
    // DebouncingOnClickListener ignores taps that arrive before the previous one has been handled,
    // so a quick double tap calls sendSub once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendSub();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_refresh, "field 'tv_refresh' and method 'refresh'");
    target.tv_refresh = finder.castView(view, R.id.tv_refresh, "field 'tv_refresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After unbind these fields are null, so code touching them later must check first.
    target.rv_plate_detail = null;
    target.fab_send = null;
    target.tv_refresh = null;
  }
}
