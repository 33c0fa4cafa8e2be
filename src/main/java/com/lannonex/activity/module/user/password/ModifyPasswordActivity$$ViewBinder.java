/*
 * Finds the six views that ModifyPasswordActivity needs by id, casts them into its fields, and
 * wires two click handlers (next and get-code) through debouncing listeners. unbind nulls the same
 * six fields.
 */
package com.lannonex.activity.module.user.password;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;

public class ModifyPasswordActivity$$ViewBinder<T extends com.lannonex.activity.module.user.password.ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The found view is kept in a local so that the same instance gets both the field and the
    // listener calling tv_next.
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'tv_next'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_next();
      }
    });
    // The mobile and code inputs have no handler, so they are found and cast in one expression.
    target.et_mobile = finder.castView(finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'"), R.id.et_mobile, "field 'et_mobile'");
    target.et_code = finder.castView(finder.findRequiredView(source, R.id.et_code, "field 'et_code'"), R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code' and method 'tv_get_code'");
    target.tv_get_code = finder.castView(view, R.id.tv_get_code, "field 'tv_get_code'");
    // Debouncing means two quick taps on get-code run tv_get_code once, so only one
    // lookup-and-send chain starts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_get_code();
      }
    });
    target.tv_code_send = finder.castView(finder.findRequiredView(source, R.id.tv_code_send, "field 'tv_code_send'"), R.id.tv_code_send, "field 'tv_code_send'");
    target.iv_delete = finder.castView(finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'"), R.id.iv_delete, "field 'iv_delete'");
  }

  /**
   * Only the field references are cleared; the listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.tv_next = null;
    target.et_mobile = null;
    target.et_code = null;
    target.tv_get_code = null;
    target.tv_code_send = null;
    target.iv_delete = null;
  }
}
