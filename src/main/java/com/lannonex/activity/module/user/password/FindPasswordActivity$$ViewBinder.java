/*
 * Connects FindPasswordActivity's view fields to its layout and sends taps on four of those views
 * to the activity's methods of the same names. bind finds each required view by id in the source,
 * casts it to the field's declared type and stores it in the field, and unbind sets all seven
 * fields back to null.
 */
package com.lannonex.activity.module.user.password;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;

public class FindPasswordActivity$$ViewBinder<T extends FindPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception that quotes this description if fl_mobile is not in the
    // layout, so a layout missing any of these ids stops binding at that point.
    view = finder.findRequiredView(source, R.id.fl_mobile, "field 'fl_mobile' and method 'fl_mobile'");
    target.fl_mobile = (FrameLayout) finder.castView(view, R.id.fl_mobile, "field 'fl_mobile'");
    // The debouncing listener drops a repeat tap that arrives before the previous tap has been
    // handled, so a quick double tap does not run fl_mobile twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fl_mobile();
      }
    });
    // Views that only display text are cast straight from the lookup, because they need no
    // listener and so no intermediate view.
    target.tv_mobile = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_mobile, "field 'tv_mobile'"), R.id.tv_mobile, "field 'tv_mobile'");
    target.tv_mailbox = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_mailbox, "field 'tv_mailbox'"), R.id.tv_mailbox, "field 'tv_mailbox'");
    view = finder.findRequiredView(source, R.id.rl_mile, "field 'rl_mile' and method 'rl_mile'");
    target.rl_mile = (FrameLayout) finder.castView(view, R.id.rl_mile, "field 'rl_mile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rl_mile();
      }
    });
    target.tv_question = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_question, "field 'tv_question'"), R.id.tv_question, "field 'tv_question'");
    view = finder.findRequiredView(source, R.id.fl_question, "field 'fl_question' and method 'fl_question'");
    target.fl_question = (FrameLayout) finder.castView(view, R.id.fl_question, "field 'fl_question'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.fl_question();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_h5, "field 'tv_h5' and method 'tv_h5'");
    target.tv_h5 = (TextView) finder.castView(view, R.id.tv_h5, "field 'tv_h5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_h5();
      }
    });
  }

  /**
   * Clearing every bound field drops the activity's references to the views, and the click
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.fl_mobile = null;
    target.tv_mobile = null;
    target.tv_mailbox = null;
    target.rl_mile = null;
    target.tv_question = null;
    target.fl_question = null;
    target.tv_h5 = null;
  }
}
