/*
 * Wires the cover-picking screen's views when it is bound. It stores the cover image view on the
 * target and attaches debounced click listeners: the cover calls selectCover and the complete
 * button calls complete. Unbinding clears only the stored cover reference.
 */
package com.lannonex.activity.module.send;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;

public class AddVideoCoverActivity$$ViewBinder<T extends AddVideoCoverActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'iv_cover' and method 'selectCover'");
    target.iv_cover = finder.castView(view, R.id.iv_cover, "field 'iv_cover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCover();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_complete, "method 'complete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complete();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.iv_cover = null;
  }
}
