/*
 * Wires the collection screen's views into CollectionActivity's fields and clears them again. bind
 * looks up each view by its id in the given source and assigns it, casting where the field has a
 * narrower type than View. unbind nulls the same eight fields, so the activity no longer holds the
 * views. bind must run before any code reads these fields.
 */
package com.lannonex.activity.module.user;

import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;

public class CollectionActivity$$ViewBinder<T extends CollectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted field
    // description goes into that error message.
    view = finder.findRequiredView(source, R.id.rv_collection, "field 'rv_collection'");
    target.rv_collection = finder.castView(view, R.id.rv_collection, "field 'rv_collection'");
    view = finder.findRequiredView(source, R.id.title_select, "field 'title_select'");
    target.title_select = finder.castView(view, R.id.title_select, "field 'title_select'");
    // left_line and right_line are declared as plain View, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.left_line, "field 'left_line'");
    target.left_line = view;
    view = finder.findRequiredView(source, R.id.right_line, "field 'right_line'");
    target.right_line = view;
    view = finder.findRequiredView(source, R.id.bottom_ll, "field 'bottom_ll'");
    target.bottom_ll = finder.castView(view, R.id.bottom_ll, "field 'bottom_ll'");
    view = finder.findRequiredView(source, R.id.tv_toolbar_rigth, "field 'tv_toolbar_rigth'");
    target.tv_toolbar_rigth = finder.castView(view, R.id.tv_toolbar_rigth, "field 'tv_toolbar_rigth'");
    view = finder.findRequiredView(source, R.id.clear_btn, "field 'clear_btn'");
    target.clear_btn = finder.castView(view, R.id.clear_btn, "field 'clear_btn'");
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'delete_btn'");
    target.delete_btn = finder.castView(view, R.id.delete_btn, "field 'delete_btn'");
  }

  @Override public void unbind(T target) {
    target.rv_collection = null;
    target.title_select = null;
    target.left_line = null;
    target.right_line = null;
    target.bottom_ll = null;
    target.tv_toolbar_rigth = null;
    target.clear_btn = null;
    target.delete_btn = null;
  }
}
