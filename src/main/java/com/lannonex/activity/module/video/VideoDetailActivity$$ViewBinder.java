/*
 * Looks up the RecyclerView rv_video_detail and the SwipeRefreshLayout swipeLayout in the source
 * by id and assigns them to the activity's @Bind fields, and unbind sets both fields to null. Each
 * findRequiredView call carries a field description for its error message, and castView converts
 * the view to the field's type.
 */
package com.lannonex.activity.module.video;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;

// Generated code from Butter Knife. Do not modify!
public class VideoDetailActivity$$ViewBinder<T extends VideoDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_video_detail, "field 'rv_video_detail'");
    target.rv_video_detail = finder.castView(view, R.id.rv_video_detail, "field 'rv_video_detail'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
  }

  @Override public void unbind(T target) {
    target.rv_video_detail = null;
    target.swipeLayout = null;
  }
}
