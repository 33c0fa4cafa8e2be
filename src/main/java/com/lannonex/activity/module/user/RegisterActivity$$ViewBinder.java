/*
 * Connects the register screen's views to the activity's fields and sends their clicks to the
 * activity's handler methods. bind finds each view by id in source, casts it into the matching
 * field, and gives clickable views a debouncing listener that calls one handler on the target. The
 * three social-login icons only get listeners and are never stored in fields. unbind sets the
 * stored fields back to null, so the activity may touch them only between bind and unbind.
 */
package com.lannonex.activity.module.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;

/**
 * T is bounded by RegisterActivity so that bind can write the activity's package-private view
 * fields and call its handlers directly.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is needed only until its field and
    // listener are set.
    View view;
    // findRequiredView fails at once when the id is not in the inflated layout, and the
    // description string names the missing member in that error, so a layout rename shows up at
    // bind time.
    view = finder.findRequiredView(source, R.id.tv_reg_text, "field 'tvRegText'");
    target.tvRegText = finder.castView(view, R.id.tv_reg_text, "field 'tvRegText'");
    view = finder.findRequiredView(source, R.id.iv_reg_banner, "field 'ivRegBanner'");
    target.ivRegBanner = finder.castView(view, R.id.iv_reg_banner, "field 'ivRegBanner'");
    // The description names both a field and a method because this view is stored and also drives
    // tv_next().
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'tv_next'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    // A debouncing listener ignores a second click in the same frame, so a double tap cannot send
    // two checkCode requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.tv_next();
      }
    });
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'");
    target.et_mobile = finder.castView(view, R.id.et_mobile, "field 'et_mobile'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.cb_read, "field 'cb_read'");
    target.cb_read = finder.castView(view, R.id.cb_read, "field 'cb_read'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code' and method 'tv_get_code'");
    target.tv_get_code = finder.castView(view, R.id.tv_get_code, "field 'tv_get_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.tv_get_code();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'");
    target.iv_delete = finder.castView(view, R.id.iv_delete, "field 'iv_delete'");
    view = finder.findRequiredView(source, R.id.tv_standard, "field 'tv_standard' and method 'toStandard'");
    target.tv_standard = finder.castView(view, R.id.tv_standard, "field 'tv_standard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.toStandard();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'tv_login'");
    target.tv_login = finder.castView(view, R.id.tv_login, "field 'tv_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.tv_login();
      }
    });
    view = finder.findRequiredView(source, R.id.et_img_code, "field 'et_img_code'");
    target.et_img_code = finder.castView(view, R.id.et_img_code, "field 'et_img_code'");
    view = finder.findRequiredView(source, R.id.iv_refresh, "field 'iv_refresh'");
    target.iv_refresh = finder.castView(view, R.id.iv_refresh, "field 'iv_refresh'");
    view = finder.findRequiredView(source, R.id.iv_img_code, "field 'iv_img_code'");
    target.iv_img_code = finder.castView(view, R.id.iv_img_code, "field 'iv_img_code'");
    view = finder.findRequiredView(source, R.id.tv_code_send, "field 'tv_code_send'");
    target.tv_code_send = finder.castView(view, R.id.tv_code_send, "field 'tv_code_send'");
    // The social icons are used only for clicks, so nothing is kept and unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.iv_login_weibo, "method 'iv_login_weibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.iv_login_weibo();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_qq, "method 'iv_login_qq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.iv_login_qq();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_login_wx, "method 'iv_login_wx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.iv_login_wx();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears the same 14 fields that bind assigned, and leaves the click listeners on the views.
    target.tvRegText = null;
    target.ivRegBanner = null;
    target.tv_next = null;
    target.et_mobile = null;
    target.et_code = null;
    target.cb_read = null;
    target.tv_get_code = null;
    target.iv_delete = null;
    target.tv_standard = null;
    target.tv_login = null;
    target.et_img_code = null;
    target.iv_refresh = null;
    target.iv_img_code = null;
    target.tv_code_send = null;
  }
}
