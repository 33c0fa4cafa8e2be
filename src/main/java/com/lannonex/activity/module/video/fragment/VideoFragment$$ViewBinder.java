/*
 * Looks up the RecyclerView rv_video and the SwipeRefreshLayout swipeLayout in the source by id
 * and assigns them to the fragment's @Bind fields, and unbind sets both fields to null.
 * findRequiredView takes a field description for its error message, and castView converts each
 * view to its field's type.
 */
package com.lannonex.activity.module.video.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;

// Generated code from Butter Knife. Do not modify!
public class VideoFragment$$ViewBinder<T extends VideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_video, "field 'rv_video'");
    target.rv_video = finder.castView(view, R.id.rv_video, "field 'rv_video'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipeLayout, "field 'swipeLayout'");
  }

  @Override public void unbind(T target) {
    target.rv_video = null;
    target.swipeLayout = null;
  }
}
