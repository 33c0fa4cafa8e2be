/*
 * Wires MailFindPasswordActivity's twelve view fields to its layout and forwards taps on four of
 * them (tv_next, iv_refresh, iv_img_code and tv_get_code) to the activity's methods of the same
 * names. Each lookup requires the id to exist and the view to match the field's type, so binding
 * stops with an exception at the first mismatch. unbind sets all twelve fields to null.
 */
package com.lannonex.activity.module.user.password;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;

public class MailFindPasswordActivity$$ViewBinder<T extends MailFindPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Clickable views are kept in a local variable first, so the same instance gets both the field
    // assignment and the listener.
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'tv_next'");
    target.tv_next = (TextView) finder.castView(view, R.id.tv_next, "field 'tv_next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_next();
      }
    });
    target.et_img_code = (EditText) finder.castView(finder.findRequiredView(source, R.id.et_img_code, "field 'et_img_code'"), R.id.et_img_code, "field 'et_img_code'");
    // The refresh icon and the captcha image itself both get listeners, which gives two ways to
    // ask for a new image.
    view = finder.findRequiredView(source, R.id.iv_refresh, "field 'iv_refresh' and method 'iv_refresh'");
    target.iv_refresh = (ImageView) finder.castView(view, R.id.iv_refresh, "field 'iv_refresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.iv_refresh();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_img_code, "field 'iv_img_code' and method 'iv_img_code'");
    target.iv_img_code = (ImageView) finder.castView(view, R.id.iv_img_code, "field 'iv_img_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.iv_img_code();
      }
    });
    target.et_mile = (EditText) finder.castView(finder.findRequiredView(source, R.id.et_mile, "field 'et_mile'"), R.id.et_mile, "field 'et_mile'");
    // The field iv_delete is bound from the id iv_delete1, so the two names differ here, and
    // renaming either one must keep this pairing.
    target.iv_delete = (ImageView) finder.castView(finder.findRequiredView(source, R.id.iv_delete1, "field 'iv_delete'"), R.id.iv_delete1, "field 'iv_delete'");
    target.tv_code_send = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_code_send, "field 'tv_code_send'"), R.id.tv_code_send, "field 'tv_code_send'");
    target.et_code = (EditText) finder.castView(finder.findRequiredView(source, R.id.et_code, "field 'et_code'"), R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code' and method 'tv_get_code'");
    target.tv_get_code = (TextView) finder.castView(view, R.id.tv_get_code, "field 'tv_get_code'");
    // Debouncing stops one quick double tap from running tv_get_code twice, which would otherwise
    // send two mail requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_get_code();
      }
    });
    // The activity changes title and fl_mobile in initUi, and none of these last three views takes
    // taps.
    target.title = (TextView) finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.fl_mobile = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.fl_mobile, "field 'fl_mobile'"), R.id.fl_mobile, "field 'fl_mobile'");
    target.fl_mail = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.fl_mail, "field 'fl_mail'"), R.id.fl_mail, "field 'fl_mail'");
  }

  /**
   * Setting the fields to null drops the activity's references to the views, while the listeners
   * set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tv_next = null;
    target.et_img_code = null;
    target.iv_refresh = null;
    target.iv_img_code = null;
    target.et_mile = null;
    target.iv_delete = null;
    target.tv_code_send = null;
    target.et_code = null;
    target.tv_get_code = null;
    target.title = null;
    target.fl_mobile = null;
    target.fl_mail = null;
  }
}
