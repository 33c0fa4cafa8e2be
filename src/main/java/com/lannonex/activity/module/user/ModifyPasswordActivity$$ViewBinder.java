/*
 * Binds ModifyPasswordActivity's phone and code inputs, delete icon, sent label and two buttons by
 * id. Clicks on tv_next and tv_get_code call the activity methods with those names. The other four
 * views are bound as fields only. Clicks go through DebouncingOnClickListener, so a rapid double
 * tap on tv_get_code is handled once. unbind clears all six fields but leaves the listeners on the
 * views.
 */
package com.lannonex.activity.module.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so each of the six ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'tv_next'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_next();
      }
    });
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'");
    target.et_mobile = finder.castView(view, R.id.et_mobile, "field 'et_mobile'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code' and method 'tv_get_code'");
    target.tv_get_code = finder.castView(view, R.id.tv_get_code, "field 'tv_get_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_get_code();
      }
    });
    // tv_code_send and iv_delete get no listener here; initView hands iv_delete to
    // EditTextChangeListener instead.
    view = finder.findRequiredView(source, R.id.tv_code_send, "field 'tv_code_send'");
    target.tv_code_send = finder.castView(view, R.id.tv_code_send, "field 'tv_code_send'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'");
    target.iv_delete = finder.castView(view, R.id.iv_delete, "field 'iv_delete'");
  }

  @Override public void unbind(T target) {
    target.tv_next = null;
    target.et_mobile = null;
    target.et_code = null;
    target.tv_get_code = null;
    target.tv_code_send = null;
    target.iv_delete = null;
  }
}
