/*
 * Copies three views from the inflated layout into PlayActivity's fields and clears them again.
 * bind looks up each id with findRequiredView, which fails with the quoted field description when
 * the id is absent, and then casts it with castView. unbind nulls the same three fields, so the
 * activity holds no view references once it is unbound.
 */
package com.lannonex.activity.module;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lannonex.activity.R;
import com.lannonex.activity.widget.media.video.SampleVideo;

public class PlayActivity$$ViewBinder<T extends PlayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.video_player, "field 'videoPlayer'");
    target.videoPlayer = (SampleVideo) finder.castView(view, R.id.video_player, "field 'videoPlayer'");
    view = (View) finder.findRequiredView(source, R.id.rl_like, "field 'rl_like'");
    target.rl_like = (RelativeLayout) finder.castView(view, R.id.rl_like, "field 'rl_like'");
    view = (View) finder.findRequiredView(source, R.id.tv_danmu_content, "field 'tv_danmu_content'");
    target.tv_danmu_content = (TextView) finder.castView(view, R.id.tv_danmu_content, "field 'tv_danmu_content'");
  }

  @Override public void unbind(T target) {
    target.videoPlayer = null;
    target.rl_like = null;
    target.tv_danmu_content = null;
  }
}
