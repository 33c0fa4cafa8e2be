/*
 * Connects an OldUserLoginActivity's views to its fields by id. tv_next and tv_new also get click
 * handlers that call the activity's methods of the same names, while tv_name and tv_about are only
 * looked up. unbind sets all four fields back to null.
 */
package com.lannonex.activity.module.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;

public class OldUserLoginActivity$$ViewBinder<T extends OldUserLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout lacks the id, so each of
    // these four views must be present.
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'tv_next'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_next();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_new, "field 'tv_new' and method 'tv_new'");
    target.tv_new = finder.castView(view, R.id.tv_new, "field 'tv_new'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_new();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_about, "field 'tv_about'");
    target.tv_about = finder.castView(view, R.id.tv_about, "field 'tv_about'");
  }

  @Override public void unbind(T target) {
    target.tv_next = null;
    target.tv_new = null;
    target.tv_name = null;
    target.tv_about = null;
  }
}
