/*
 * Binds the five views that ViewHistoryFragment declares with @Bind. bind looks up each one by id
 * in the given source, casts it to the field's type and stores it on the target. unbind sets all
 * five fields back to null so the fragment stops holding the views. The string passed with each
 * lookup names the field in the error raised when a view is missing or has the wrong type.
 */
package com.lannonex.activity.module.user.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannonex.activity.R;

public class ViewHistoryFragment$$ViewBinder<T extends ViewHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_collection, "field 'rv_collection'");
    target.rv_collection = (RecyclerView) finder.castView(view, R.id.rv_collection, "field 'rv_collection'");
    view = finder.findRequiredView(source, R.id.bottom_ll, "field 'bottom_ll'");
    target.bottom_ll = (LinearLayout) finder.castView(view, R.id.bottom_ll, "field 'bottom_ll'");
    view = finder.findRequiredView(source, R.id.clear_btn, "field 'clear_btn'");
    target.clear_btn = (TextView) finder.castView(view, R.id.clear_btn, "field 'clear_btn'");
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'delete_btn'");
    target.delete_btn = (Button) finder.castView(view, R.id.delete_btn, "field 'delete_btn'");
    view = finder.findRequiredView(source, R.id.root_ll, "field 'root_ll'");
    target.root_ll = (LinearLayout) finder.castView(view, R.id.root_ll, "field 'root_ll'");
  }

  @Override
  public void unbind(T target) {
    target.rv_collection = null;
    target.bottom_ll = null;
    target.clear_btn = null;
    target.delete_btn = null;
    target.root_ll = null;
  }
}
