/*
 * Connects the activity's one RecyclerView field for ButterKnife: bind finds the required view by
 * id and casts it into the target field, and unbind sets that field back to null.
 */
package com.lannonex.activity.module.user;

import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;

public class UserFollowActivity$$ViewBinder<T extends UserFollowActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_user_follow, "field 'rv_user_follow'");
    target.rv_user_follow = finder.castView(view, R.id.rv_user_follow, "field 'rv_user_follow'");
  }

  @Override public void unbind(T target) {
    target.rv_user_follow = null;
  }
}
