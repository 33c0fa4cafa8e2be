/*
 * Connects three views of a SelectSendActivity to its methods. Each required view is looked up in
 * the source and given a debouncing click listener, which calls sendImage, sendVideo or
 * onBackPressed on the target. unbind has nothing to clear because no view fields are assigned.
 */
package com.lannonex.activity.module.send;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;

public class SelectSendActivity$$ViewBinder<T extends SelectSendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names the bound method and is used in the error ButterKnife raises when this
    // id is missing from source.
    view = finder.findRequiredView(source, R.id.ll_image, "method 'sendImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.sendImage();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_video, "method 'sendVideo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.sendVideo();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_close, "method 'onBackPressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackPressed();
        }
      });
  }

  @Override public void unbind(T target) {
  }
}
