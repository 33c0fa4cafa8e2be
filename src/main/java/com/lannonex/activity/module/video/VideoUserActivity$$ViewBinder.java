/*
 * Fills the twelve view fields of a VideoUserActivity from its layout, and clears the same fields
 * again. bind() runs each resource id through the finder in the same two steps: look up the
 * required view in the source, then cast it to the type of the target field. The quoted field name
 * is the label ButterKnife uses in its error when a required view is missing or has the wrong
 * type. unbind() sets each of the twelve fields back to null, so target code must not use them
 * afterwards.
 */
package com.lannonex.activity.module.video;

import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;

/**
 * T is bounded by VideoUserActivity so the fields can be assigned directly.
 */
public class VideoUserActivity$$ViewBinder<T extends VideoUserActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it only carries each found view to the following cast.
    View view;
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rlBack'");
    target.rlBack = finder.castView(view, R.id.rl_back, "field 'rlBack'");
    view = finder.findRequiredView(source, R.id.gv_video, "field 'gvVideo'");
    target.gvVideo = finder.castView(view, R.id.gv_video, "field 'gvVideo'");
    // The id tv_video_user_edit fills the field named gvVideoUserEdit, which is a TextView on the
    // activity.
    view = finder.findRequiredView(source, R.id.tv_video_user_edit, "field 'gvVideoUserEdit'");
    target.gvVideoUserEdit = finder.castView(view, R.id.tv_video_user_edit, "field 'gvVideoUserEdit'");
    view = finder.findRequiredView(source, R.id.ly_title_back, "field 'lyTitleBack'");
    target.lyTitleBack = finder.castView(view, R.id.ly_title_back, "field 'lyTitleBack'");
    view = finder.findRequiredView(source, R.id.rl_empty, "field 'rlEmpty'");
    target.rlEmpty = finder.castView(view, R.id.rl_empty, "field 'rlEmpty'");
    view = finder.findRequiredView(source, R.id.iv_empty, "field 'ivEmpty'");
    target.ivEmpty = finder.castView(view, R.id.iv_empty, "field 'ivEmpty'");
    view = finder.findRequiredView(source, R.id.tv_upload, "field 'tvUpload'");
    target.tvUpload = finder.castView(view, R.id.tv_upload, "field 'tvUpload'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.rl_mine, "field 'rlMine'");
    target.rlMine = finder.castView(view, R.id.rl_mine, "field 'rlMine'");
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tvMine'");
    target.tvMine = finder.castView(view, R.id.tv_mine, "field 'tvMine'");
    view = finder.findRequiredView(source, R.id.rl_fav, "field 'rlFav'");
    target.rlFav = finder.castView(view, R.id.rl_fav, "field 'rlFav'");
    view = finder.findRequiredView(source, R.id.tv_fav, "field 'tvFav'");
    target.tvFav = finder.castView(view, R.id.tv_fav, "field 'tvFav'");
  }

  /**
   * Must list the same fields as bind(); a field left out here would keep its view after
   * unbinding.
   */
  @Override
  public void unbind(T target) {
    target.rlBack = null;
    target.gvVideo = null;
    target.gvVideoUserEdit = null;
    target.lyTitleBack = null;
    target.rlEmpty = null;
    target.ivEmpty = null;
    target.tvUpload = null;
    target.tvEmpty = null;
    target.rlMine = null;
    target.tvMine = null;
    target.rlFav = null;
    target.tvFav = null;
  }
}
