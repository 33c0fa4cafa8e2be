/*
 * Binds IntroduceActivity's text field and counter by id, casting each to its field type, and
 * unbind nulls both. findRequiredView fails if either id is missing, so the layout must contain
 * both.
 */
package com.lannonex.activity.module.user;

import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;

public class IntroduceActivity$$ViewBinder<T extends IntroduceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_introduce, "field 'et_introduce'");
    target.et_introduce = finder.castView(view, R.id.et_introduce, "field 'et_introduce'");
    view = finder.findRequiredView(source, R.id.tv_introduce_num, "field 'tv_introduce_num'");
    target.tv_introduce_num = finder.castView(view, R.id.tv_introduce_num, "field 'tv_introduce_num'");
  }

  @Override public void unbind(T target) {
    target.et_introduce = null;
    target.tv_introduce_num = null;
  }
}
