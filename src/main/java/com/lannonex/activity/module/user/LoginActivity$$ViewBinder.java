/*
 * Connects LoginActivity's layout views to its fields and routes clicks to its handler methods.
 * bind looks up each of the thirteen ids in the given source and casts the view into the matching
 * field. For eight of them it also attaches a click listener that calls the like-named method on
 * the target. unbind later nulls the same thirteen fields. The activity's fields and handlers must
 * stay non-private so this class, in the same package, can reach them.
 */
package com.lannonex.activity.module.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Holds the looked-up view between the lookup and the listener call, because the listener is
    // set on the raw View rather than on the cast field.
    View view;
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'login'");
    target.tv_login = finder.castView(view, R.id.tv_login, "field 'tv_login'");
    // DebouncingOnClickListener drops a rapid second tap, so a double tap doesn't run the handler
    // twice and start two logins or two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    // Views with no handler are found and cast in a single expression, and nothing else is
    // attached to them.
    target.tvLoginText = finder.castView(finder.findRequiredView(source, R.id.tv_login_text, "field 'tvLoginText'"), R.id.tv_login_text, "field 'tvLoginText'");
    target.ivLoginBanner = finder.castView(finder.findRequiredView(source, R.id.iv_login_banner, "field 'ivLoginBanner'"), R.id.iv_login_banner, "field 'ivLoginBanner'");
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'tv_register'");
    target.tv_register = finder.castView(view, R.id.tv_register, "field 'tv_register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_register();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_qq, "field 'iv_login_qq' and method 'iv_login_qq'");
    target.iv_login_qq = finder.castView(view, R.id.iv_login_qq, "field 'iv_login_qq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_login_qq();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_wx, "field 'iv_login_wx' and method 'iv_login_wx'");
    target.iv_login_wx = finder.castView(view, R.id.iv_login_wx, "field 'iv_login_wx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_login_wx();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_weibo, "field 'iv_login_weibo' and method 'iv_login_weibo'");
    target.iv_login_weibo = finder.castView(view, R.id.iv_login_weibo, "field 'iv_login_weibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_login_weibo();
      }
    });
    view = finder.findRequiredView(source, R.id.re_mobile_message, "field 're_mobile_message' and method 're_mobile_message'");
    target.re_mobile_message = finder.castView(view, R.id.re_mobile_message, "field 're_mobile_message'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.re_mobile_message();
      }
    });
    target.et_name = finder.castView(finder.findRequiredView(source, R.id.et_name, "field 'et_name'"), R.id.et_name, "field 'et_name'");
    view = finder.findRequiredView(source, R.id.tv_find_password, "field 'tv_find_password' and method 'tv_find_password'");
    target.tv_find_password = finder.castView(view, R.id.tv_find_password, "field 'tv_find_password'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_find_password();
      }
    });
    target.et_password = finder.castView(finder.findRequiredView(source, R.id.et_password, "field 'et_password'"), R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.iv_eye, "field 'iv_eye' and method 'iv_eye'");
    target.iv_eye = finder.castView(view, R.id.iv_eye, "field 'iv_eye'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_eye();
      }
    });
    target.iv_delete = finder.castView(finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'"), R.id.iv_delete, "field 'iv_delete'");
  }

  /**
   * Only the field references are cleared. The listeners set in bind stay on the views and still
   * hold the target until the views themselves go away.
   */
  @Override
  public void unbind(T target) {
    target.tv_login = null;
    target.tvLoginText = null;
    target.ivLoginBanner = null;
    target.tv_register = null;
    target.iv_login_qq = null;
    target.iv_login_wx = null;
    target.iv_login_weibo = null;
    target.re_mobile_message = null;
    target.et_name = null;
    target.tv_find_password = null;
    target.et_password = null;
    target.iv_eye = null;
    target.iv_delete = null;
  }
}
