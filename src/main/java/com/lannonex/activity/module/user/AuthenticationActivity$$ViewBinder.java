package com.lannonex.activity.module.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;

public class AuthenticationActivity$$ViewBinder<T extends AuthenticationActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the view is absent. The description string names the field and
    // method in that error.
    view = finder.findRequiredView(source, com.lannonex.activity.R.id.tv_next, "field 'tv_next' and method 'tv_next'");
    target.tv_next = finder.castView(view, com.lannonex.activity.R.id.tv_next, "field 'tv_next'");
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so a
    // double tap starts only one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_next();
      }
    });
    target.et_mobile = finder.castView(finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'"), R.id.et_mobile, "field 'et_mobile'");
    target.tv_code_send = finder.castView(finder.findRequiredView(source, R.id.tv_code_send, "field 'tv_code_send'"), R.id.tv_code_send, "field 'tv_code_send'");
    target.tv_title = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'"), R.id.tv_title, "field 'tv_title'");
    target.fl_code = finder.castView(finder.findRequiredView(source, R.id.fl_code, "field 'fl_code'"), R.id.fl_code, "field 'fl_code'");
    target.iv_delete = finder.castView(finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'"), R.id.iv_delete, "field 'iv_delete'");
  }

  /**
   * Clears every view field so the activity keeps no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_next = null;
    target.et_mobile = null;
    target.tv_code_send = null;
    target.tv_title = null;
    target.fl_code = null;
    target.iv_delete = null;
  }
}
