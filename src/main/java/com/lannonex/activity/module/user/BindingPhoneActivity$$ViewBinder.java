package com.lannonex.activity.module.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;

/**
 * Connects BindingPhoneActivity's bound fields and its two click handlers, tv_next and
 * tv_get_code, to views in the layout.
 */
public class BindingPhoneActivity$$ViewBinder<T extends BindingPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception if the view is missing from the layout. The text
    // names the field and method for that message.
    view = finder.findRequiredView(source, com.lannonex.activity.R.id.tv_next, "field 'tv_next' and method 'tv_next'");
    target.tv_next = finder.castView(view, com.lannonex.activity.R.id.tv_next, "field 'tv_next'");
    // Debounced, so rapid repeated taps on tv_next send only one verification request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_next();
      }
    });
    target.et_code = finder.castView(finder.findRequiredView(source, R.id.et_code, "field 'et_code'"), R.id.et_code, "field 'et_code'");
    // view is reused here for the second view that has both a field and a click handler.
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code' and method 'tv_get_code'");
    target.tv_get_code = finder.castView(view, R.id.tv_get_code, "field 'tv_get_code'");
    // Debouncing here keeps a double tap from sending two resend requests and starting two
    // countdowns.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_get_code();
      }
    });
    target.tv_code_send = finder.castView(finder.findRequiredView(source, R.id.tv_code_send, "field 'tv_code_send'"), R.id.tv_code_send, "field 'tv_code_send'");
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    target.fl_mobile = finder.castView(finder.findRequiredView(source, R.id.fl_mobile, "field 'fl_mobile'"), R.id.fl_mobile, "field 'fl_mobile'");
    target.iv_delete = finder.castView(finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'"), R.id.iv_delete, "field 'iv_delete'");
  }

  /**
   * Nulls every bound view, including tv_get_code, so the activity keeps no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_next = null;
    target.et_code = null;
    target.tv_get_code = null;
    target.tv_code_send = null;
    target.tv_title = null;
    target.fl_mobile = null;
    target.iv_delete = null;
  }
}
