/*
 * ButterKnife binder that connects SettingActivity's annotated view fields and click methods to
 * the views of the inflated layout. bind looks up each id in the source through the Finder, casts
 * the view to the field's declared type, stores it on the target, and for ids tied to a method
 * attaches a listener that forwards the click. unbind only clears the stored fields. The attached
 * listeners stay on the views, and the two click-only views are never stored on the target.
 */
package com.lannonex.activity.module.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the quoted field or method when the id
   * is absent from the layout, so renaming an id in the XML without updating SettingActivity
   * breaks binding at runtime. The view variable is reused, so every listener must be attached
   * right after its own lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_tab, "field 'rl_tab'");
    target.rl_tab = finder.castView(view, R.id.rl_tab, "field 'rl_tab'");
    view = finder.findRequiredView(source, R.id.tv_tab, "field 'tv_tab'");
    target.tv_tab = finder.castView(view, R.id.tv_tab, "field 'tv_tab'");
    view = finder.findRequiredView(source, R.id.tv_tab_prom, "field 'tvTabProm'");
    target.tvTabProm = finder.castView(view, R.id.tv_tab_prom, "field 'tvTabProm'");
    view = finder.findRequiredView(source, R.id.rl_password, "field 'rl_password' and method 'rl_password'");
    target.rl_password = finder.castView(view, R.id.rl_password, "field 'rl_password'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one is
    // released, so a double tap opens the account screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rl_password();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_clear, "field 'rl_clear' and method 'claerCahce'");
    target.rl_clear = finder.castView(view, R.id.rl_clear, "field 'rl_clear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.claerCahce();
      }
    });
    // The six ids for about, score, question, web, official account and statement all forward to
    // the single onClick(View). The clicked view is passed on as p0 because that method switches
    // on its id.
    view = finder.findRequiredView(source, R.id.rl_about, "field 'rl_about' and method 'onClick'");
    target.rl_about = finder.castView(view, R.id.rl_about, "field 'rl_about'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_score, "field 'rl_score' and method 'onClick'");
    target.rl_score = finder.castView(view, R.id.rl_score, "field 'rl_score'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_question, "field 'rl_question' and method 'onClick'");
    target.rl_question = finder.castView(view, R.id.rl_question, "field 'rl_question'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_official_web, "field 'rl_official_web' and method 'onClick'");
    target.rl_official_web = finder.castView(view, R.id.rl_official_web, "field 'rl_official_web'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_official_weibo, "field 'rl_official_weibo' and method 'onClick'");
    target.rl_official_weibo = finder.castView(view, R.id.rl_official_weibo, "field 'rl_official_weibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_statement, "field 'rl_statement' and method 'onClick'");
    target.rl_statement = finder.castView(view, R.id.rl_statement, "field 'rl_statement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cache, "field 'tv_cache'");
    target.tv_cache = finder.castView(view, R.id.tv_cache, "field 'tv_cache'");
    view = finder.findRequiredView(source, R.id.tv_update, "field 'tv_update'");
    target.tv_update = finder.castView(view, R.id.tv_update, "field 'tv_update'");
    // The tv_login method decides between logout and the login screen, so this label serves both
    // roles.
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'tv_login'");
    target.tv_login = finder.castView(view, R.id.tv_login, "field 'tv_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_login();
      }
    });
    view = finder.findRequiredView(source, R.id.switchPush, "field 'switchPush'");
    target.switchPush = finder.castView(view, R.id.switchPush, "field 'switchPush'");
    view = finder.findRequiredView(source, R.id.switchLoadImage, "field 'switchLoadImage'");
    target.switchLoadImage = finder.castView(view, R.id.switchLoadImage, "field 'switchLoadImage'");
    // rl_update and rl_tesr are bound only for their click methods. They get no field, so unbind
    // below leaves them alone.
    view = finder.findRequiredView(source, R.id.rl_update, "method 'updateApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.updateApp();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tesr, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulling the fields lets the activity drop its view references. Any later access to these
   * fields before a new bind throws NullPointerException.
   */
  @Override public void unbind(T target) {
    target.rl_tab = null;
    target.tv_tab = null;
    target.tvTabProm = null;
    target.rl_password = null;
    target.rl_clear = null;
    target.rl_about = null;
    target.rl_score = null;
    target.rl_question = null;
    target.rl_official_web = null;
    target.rl_official_weibo = null;
    target.rl_statement = null;
    target.tv_cache = null;
    target.tv_update = null;
    target.tv_login = null;
    target.switchPush = null;
    target.switchLoadImage = null;
  }
}
