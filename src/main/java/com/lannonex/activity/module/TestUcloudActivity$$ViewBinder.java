/*
 * Binds the single tv_test view of TestUcloudActivity. bind requires the id to exist and casts the
 * view to TextView, and unbind clears the field again.
 */
package com.lannonex.activity.module;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannonex.activity.R;

public class TestUcloudActivity$$ViewBinder<T extends TestUcloudActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_test, "field 'tv_test'");
    target.tv_test = (TextView) finder.castView(view, R.id.tv_test, "field 'tv_test'");
  }

  @Override public void unbind(T target) {
    target.tv_test = null;
  }
}
