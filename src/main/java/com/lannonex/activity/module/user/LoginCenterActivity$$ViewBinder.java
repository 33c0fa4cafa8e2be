/*
 * Binds LoginCenterActivity's two text buttons and three image buttons by id. A click on each one
 * calls the activity method with the same name. Every click goes through a
 * DebouncingOnClickListener, so rapid repeated taps do not run the method twice. unbind clears all
 * five fields.
 */
package com.lannonex.activity.module.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;

public class LoginCenterActivity$$ViewBinder<T extends LoginCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * All five views are required, so a layout missing any of them fails here before any click
   * handler can be set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'tv_login'");
    target.tv_login = finder.castView(view, R.id.tv_login, "field 'tv_login'");
    // The anonymous listener holds target directly, so the activity stays reachable for as long as
    // the view keeps this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_login();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'tv_register'");
    target.tv_register = finder.castView(view, R.id.tv_register, "field 'tv_register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_register();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_qq, "field 'iv_login_qq' and method 'iv_login_qq'");
    target.iv_login_qq = finder.castView(view, R.id.iv_login_qq, "field 'iv_login_qq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.iv_login_qq();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_wx, "field 'iv_login_wx' and method 'iv_login_wx'");
    target.iv_login_wx = finder.castView(view, R.id.iv_login_wx, "field 'iv_login_wx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.iv_login_wx();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_weibo, "field 'iv_login_weibo' and method 'iv_login_weibo'");
    target.iv_login_weibo = finder.castView(view, R.id.iv_login_weibo, "field 'iv_login_weibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.iv_login_weibo();
      }
    });
  }

  /**
   * The listeners set in bind stay attached to the views; this only sets the five fields to null.
   */
  @Override public void unbind(T target) {
    target.tv_login = null;
    target.tv_register = null;
    target.iv_login_qq = null;
    target.iv_login_wx = null;
    target.iv_login_weibo = null;
  }
}
