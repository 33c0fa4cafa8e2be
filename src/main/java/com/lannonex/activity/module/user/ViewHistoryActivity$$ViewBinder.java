/*
 * Binds ViewHistoryActivity's four views for ButterKnife. bind finds each id in source through
 * findRequiredView, which names the quoted field when a view is missing, then casts the view and
 * stores it on target. unbind nulls the same fields, which is why the activity's posted runnable
 * checks post_tv.
 */
package com.lannonex.activity.module.user;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannonex.activity.R;

public class ViewHistoryActivity$$ViewBinder<T extends ViewHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.post_tv, "field 'post_tv'");
    target.post_tv = finder.castView(view, R.id.post_tv, "field 'post_tv'");
    view = finder.findRequiredView(source, R.id.video_tv, "field 'video_tv'");
    target.video_tv = finder.castView(view, R.id.video_tv, "field 'video_tv'");
    view = finder.findRequiredView(source, R.id.content_vp, "field 'content_vp'");
    target.content_vp = finder.castView(view, R.id.content_vp, "field 'content_vp'");
    view = finder.findRequiredView(source, R.id.line_highlight, "field 'line_highlight'");
    // No cast is needed here, as line_highlight is declared as a plain View.
    target.line_highlight = view;
  }

  @Override public void unbind(T target) {
    target.post_tv = null;
    target.video_tv = null;
    target.content_vp = null;
    target.line_highlight = null;
  }
}
