/*
 * Connects RegisterUserInfoActivity to its layout. bind looks up sixteen views by resource id,
 * stores each one in the field of the same name on the target, and gives six of them click
 * listeners that call the target method of the same name. unbind clears those same sixteen fields,
 * so bind runs once the layout is in place and, after unbind, every bound field reads null.
 */
package com.lannonex.activity.module.user;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lannonex.activity.R;

/**
 * T is bounded to the activity so that the generated code can write its package-private fields and
 * call its package-private click methods directly.
 */
public class RegisterUserInfoActivity$$ViewBinder<T extends RegisterUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root the finder searches. Each findRequiredView throws when its id is absent,
   * and the quoted description names the field and method in that error, so a layout missing any
   * of these ids fails at bind time rather than on first use.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup, so each listener must be attached right after its own
    // lookup, before the next lookup overwrites view.
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_avatar, "field 'iv_user_avatar' and method 'iv_user_avatar'");
    target.iv_user_avatar = finder.castView(view, R.id.iv_user_avatar, "field 'iv_user_avatar'");
    // DebouncingOnClickListener lets one click through and drops further clicks until the main
    // thread has handled it, so a fast double tap runs iv_user_avatar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_user_avatar();
      }
    });
    view = finder.findRequiredView(source, R.id.fl_birthday, "field 'fl_birthday' and method 'fl_birthday'");
    target.fl_birthday = finder.castView(view, R.id.fl_birthday, "field 'fl_birthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fl_birthday();
      }
    });
    // Views bound with only a field, like this one, get no listener here; taps on the birthday row
    // are handled by the fl_birthday listener above.
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday'");
    target.tv_birthday = finder.castView(view, R.id.tv_birthday, "field 'tv_birthday'");
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tv_complete' and method 'tv_complete'");
    target.tv_complete = finder.castView(view, R.id.tv_complete, "field 'tv_complete'");
    // This listener starts the activity's whole register-then-login flow, so the debounce keeps
    // two taps in the same frame from sending two register requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_complete();
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.iv_check_name, "field 'iv_check_name'");
    target.iv_check_name = finder.castView(view, R.id.iv_check_name, "field 'iv_check_name'");
    // Each of the three gender rows gets a listener, while the icons and labels inside them are
    // bound only so that the click methods can restyle them.
    view = finder.findRequiredView(source, R.id.ll_male, "field 'll_male' and method 'll_male'");
    target.ll_male = finder.castView(view, R.id.ll_male, "field 'll_male'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_male();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_male, "field 'iv_male'");
    target.iv_male = finder.castView(view, R.id.iv_male, "field 'iv_male'");
    view = finder.findRequiredView(source, R.id.tv_male, "field 'tv_male'");
    target.tv_male = finder.castView(view, R.id.tv_male, "field 'tv_male'");
    view = finder.findRequiredView(source, R.id.ll_femal, "field 'll_femal' and method 'll_femal'");
    target.ll_femal = finder.castView(view, R.id.ll_femal, "field 'll_femal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_femal();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_femal, "field 'iv_femal'");
    target.iv_femal = finder.castView(view, R.id.iv_femal, "field 'iv_femal'");
    view = finder.findRequiredView(source, R.id.tv_femal, "field 'tv_femal'");
    target.tv_femal = finder.castView(view, R.id.tv_femal, "field 'tv_femal'");
    view = finder.findRequiredView(source, R.id.ll_secret, "field 'll_secret' and method 'll_secret'");
    target.ll_secret = finder.castView(view, R.id.ll_secret, "field 'll_secret'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ll_secret();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_secret, "field 'iv_secret'");
    target.iv_secret = finder.castView(view, R.id.iv_secret, "field 'iv_secret'");
    view = finder.findRequiredView(source, R.id.tv_secret, "field 'tv_secret'");
    target.tv_secret = finder.castView(view, R.id.tv_secret, "field 'tv_secret'");
  }

  /**
   * Nulls the same sixteen fields that bind filled, in the same order; the click listeners stay
   * attached to their views and still hold target.
   */
  @Override
  public void unbind(T target) {
    target.iv_user_avatar = null;
    target.fl_birthday = null;
    target.tv_birthday = null;
    target.tv_complete = null;
    target.et_name = null;
    target.et_password = null;
    target.iv_check_name = null;
    target.ll_male = null;
    target.iv_male = null;
    target.tv_male = null;
    target.ll_femal = null;
    target.iv_femal = null;
    target.tv_femal = null;
    target.ll_secret = null;
    target.iv_secret = null;
    target.tv_secret = null;
  }
}
