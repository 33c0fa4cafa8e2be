/*
 * Binds the user home screen's views to UserHomeActivity's fields and wires three of them to its
 * click handlers. bind looks up each view by id under source through the Finder, casts it to the
 * field's type and stores it on the target. For iv_back, tv_is_follow and tv_send_msg it also sets
 * a DebouncingOnClickListener that calls the target's method of the same name. unbind clears the
 * seven field references again, so bind must run before the activity reads them.
 */
package com.lannonex.activity.module.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;

public class UserHomeActivity$$ViewBinder<T extends UserHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is not in the inflated layout, so
    // every bound view must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap starts one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_back();
      }
    });
    target.rv_user_home = finder.castView(finder.findRequiredView(source, R.id.rv_user_home, "field 'rv_user_home'"), R.id.rv_user_home, "field 'rv_user_home'");
    // The layout id carries a trailing underscore while the field and method do not; the messages
    // describe the field.
    view = finder.findRequiredView(source, R.id.tv_is_follow_, "field 'tv_is_follow' and method 'tv_is_follow'");
    target.tv_is_follow = finder.castView(view, R.id.tv_is_follow_, "field 'tv_is_follow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_is_follow();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send_msg, "field 'tv_send_msg' and method 'tv_send_msg'");
    target.tv_send_msg = finder.castView(view, R.id.tv_send_msg, "field 'tv_send_msg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_send_msg();
      }
    });
    target.ll_home_tag = finder.castView(finder.findRequiredView(source, R.id.ll_home_tag, "field 'll_home_tag'"), R.id.ll_home_tag, "field 'll_home_tag'");
    target.fl_top = finder.castView(finder.findRequiredView(source, R.id.fl_top, "field 'fl_top'"), R.id.fl_top, "field 'fl_top'");
    target.fl_top_parent = finder.castView(finder.findRequiredView(source, R.id.fl_top_parent, "field 'fl_top_parent'"), R.id.fl_top_parent, "field 'fl_top_parent'");
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.iv_back = null;
    target.rv_user_home = null;
    target.tv_is_follow = null;
    target.tv_send_msg = null;
    target.ll_home_tag = null;
    target.fl_top = null;
    target.fl_top_parent = null;
  }
}
