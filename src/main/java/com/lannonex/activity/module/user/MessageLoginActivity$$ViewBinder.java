/*
 * Connects MessageLoginActivity's view fields and click handlers to the inflated layout. bind
 * looks up each id in source and casts the view into the matching field on target. For the nine
 * views that also have a handler, it installs a debounced click listener that calls the same-named
 * method on target. unbind clears the same fourteen fields. The activity's handlers reach views
 * only through these fields, so none of them may run before bind has filled them.
 */
package com.lannonex.activity.module.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;

public class MessageLoginActivity$$ViewBinder<T extends com.lannonex.activity.module.user.MessageLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; each listener captures target rather than view,
    // so reassigning view later does not change what an earlier listener calls.
    View view;
    // findRequiredView throws with the quoted description when the id is missing from source, so a
    // layout without any of these views fails at bind time rather than later with a null field.
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'tv_register'");
    // castView narrows to the field's declared type; a widget in the layout of another type fails
    // here with the field description instead of at first use.
    target.tv_register = finder.castView(view, R.id.tv_register, "field 'tv_register'");
    // ButterKnife's debouncing listener ignores a click that arrives before the main thread
    // re-enables clicks after the previous one, so rapid taps call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_register();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_qq, "field 'iv_login_qq' and method 'iv_login_qq'");
    target.iv_login_qq = finder.castView(view, R.id.iv_login_qq, "field 'iv_login_qq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iv_login_qq();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_wx, "field 'iv_login_wx' and method 'iv_login_wx'");
    target.iv_login_wx = finder.castView(view, R.id.iv_login_wx, "field 'iv_login_wx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iv_login_wx();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_weibo, "field 'iv_login_weibo' and method 'iv_login_weibo'");
    target.iv_login_weibo = finder.castView(view, R.id.iv_login_weibo, "field 'iv_login_weibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iv_login_weibo();
      }
    });
    // et_mobile binds a field only, with no listener; the activity reads its text in its handlers
    // and passes it to its text-change listener.
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'");
    target.et_mobile = finder.castView(view, R.id.et_mobile, "field 'et_mobile'");
    view = finder.findRequiredView(source, R.id.et_img_code, "field 'et_img_code'");
    target.et_img_code = finder.castView(view, R.id.et_img_code, "field 'et_img_code'");
    view = finder.findRequiredView(source, R.id.iv_img_code, "field 'iv_img_code' and method 'iv_img_code'");
    target.iv_img_code = finder.castView(view, R.id.iv_img_code, "field 'iv_img_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iv_img_code();
      }
    });
    // iv_delete gets no click listener here; the activity hands it to its EditTextChangeListener
    // together with the input fields.
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'");
    target.iv_delete = finder.castView(view, R.id.iv_delete, "field 'iv_delete'");
    view = finder.findRequiredView(source, R.id.iv_refresh, "field 'iv_refresh' and method 'iv_refresh'");
    target.iv_refresh = finder.castView(view, R.id.iv_refresh, "field 'iv_refresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iv_refresh();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code' and method 'tv_get_code'");
    target.tv_get_code = finder.castView(view, R.id.tv_get_code, "field 'tv_get_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_get_code();
      }
    });
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    // tv_code_send binds a field only; the activity writes the target phone number into it after a
    // code is sent.
    view = finder.findRequiredView(source, R.id.tv_code_send, "field 'tv_code_send'");
    target.tv_code_send = finder.castView(view, R.id.tv_code_send, "field 'tv_code_send'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'tv_next'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_next();
      }
    });
    // The listener is set on the whole RelativeLayout, so a tap anywhere inside it calls
    // re_mobile.
    view = finder.findRequiredView(source, R.id.re_mobile, "field 're_mobile' and method 're_mobile'");
    target.re_mobile = finder.castView(view, R.id.re_mobile, "field 're_mobile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.re_mobile();
      }
    });
  }

  /**
   * Nulls every field bind assigned so the activity holds no view references afterwards; the
   * listeners stay on the views and still reach target through their closures.
   */
  @Override
  public void unbind(T target) {
    target.tv_register = null;
    target.iv_login_qq = null;
    target.iv_login_wx = null;
    target.iv_login_weibo = null;
    target.et_mobile = null;
    target.et_img_code = null;
    target.iv_img_code = null;
    target.iv_delete = null;
    target.iv_refresh = null;
    target.tv_get_code = null;
    target.et_code = null;
    target.tv_code_send = null;
    target.tv_next = null;
    target.re_mobile = null;
  }
}
