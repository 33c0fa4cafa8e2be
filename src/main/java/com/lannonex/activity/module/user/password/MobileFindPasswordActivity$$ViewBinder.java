/*
 * Finds each view that MobileFindPasswordActivity needs in the source by id, casts it to the
 * field's type and stores it in that field. For four of them (next, refresh, captcha image and
 * get-code) it also attaches a click listener that calls the activity method of the same name. A
 * required-view lookup fails with the given description if the layout has no view with that id.
 * unbind clears the nine fields that bind filled, so it only makes sense after bind.
 */
package com.lannonex.activity.module.user.password;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;

public class MobileFindPasswordActivity$$ViewBinder<T extends com.lannonex.activity.module.user.password.MobileFindPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every clickable view, so the same instance that is stored in the
    // field also receives the listener.
    View view;
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'tv_next'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    // DebouncingOnClickListener ignores a click that comes right after another, so rapid repeat
    // taps on next do not run tv_next twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_next();
      }
    });
    // Views without a click handler are found and cast in a single expression, because no local is
    // needed to attach a listener.
    target.et_img_code = finder.castView(finder.findRequiredView(source, R.id.et_img_code, "field 'et_img_code'"), R.id.et_img_code, "field 'et_img_code'");
    view = finder.findRequiredView(source, R.id.iv_refresh, "field 'iv_refresh' and method 'iv_refresh'");
    target.iv_refresh = finder.castView(view, R.id.iv_refresh, "field 'iv_refresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_refresh();
      }
    });
    // Both the refresh icon and the captcha image reload the captcha, and each gets its own
    // listener.
    view = finder.findRequiredView(source, R.id.iv_img_code, "field 'iv_img_code' and method 'iv_img_code'");
    target.iv_img_code = finder.castView(view, R.id.iv_img_code, "field 'iv_img_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_img_code();
      }
    });
    target.et_mobile = finder.castView(finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'"), R.id.et_mobile, "field 'et_mobile'");
    target.iv_delete = finder.castView(finder.findRequiredView(source, R.id.iv_delete, "field 'iv_delete'"), R.id.iv_delete, "field 'iv_delete'");
    target.tv_code_send = finder.castView(finder.findRequiredView(source, R.id.tv_code_send, "field 'tv_code_send'"), R.id.tv_code_send, "field 'tv_code_send'");
    target.et_code = finder.castView(finder.findRequiredView(source, R.id.et_code, "field 'et_code'"), R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code' and method 'tv_get_code'");
    target.tv_get_code = finder.castView(view, R.id.tv_get_code, "field 'tv_get_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_get_code();
      }
    });
  }

  /**
   * unbind clears the activity's references only; the listeners set in bind stay on the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.tv_next = null;
    target.et_img_code = null;
    target.iv_refresh = null;
    target.iv_img_code = null;
    target.et_mobile = null;
    target.iv_delete = null;
    target.tv_code_send = null;
    target.et_code = null;
    target.tv_get_code = null;
  }
}
