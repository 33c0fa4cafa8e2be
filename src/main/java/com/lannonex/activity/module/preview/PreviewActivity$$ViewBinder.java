/*
 * Binds PreviewActivity's pager, download button and page counter by id, and routes the download
 * button's clicks to target.download(); unbind sets all three fields back to null.
 */
package com.lannonex.activity.module.preview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lannonex.activity.R;
import com.lannonex.activity.utils.ViewPagerFixed;

public class PreviewActivity$$ViewBinder<T extends PreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.vPager = finder.castView(finder.<View>findRequiredView(source, R.id.vPager, "field 'vPager'"), R.id.vPager, "field 'vPager'");
    View view;
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.tvDownload, "field 'tvDownload' and method 'download'");
    target.tvDownload = finder.castView(view, R.id.tvDownload, "field 'tvDownload'");
    // DebouncingOnClickListener drops a click that comes right after an earlier one, so rapid taps
    // do not start several downloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.download();
      }
    });
    target.tvPicNum = finder.castView(finder.<View>findRequiredView(source, R.id.tvPicNum, "field 'tvPicNum'"), R.id.tvPicNum, "field 'tvPicNum'");
  }

  @Override
  public void unbind(T target) {
    target.vPager = null;
    target.tvDownload = null;
    target.tvPicNum = null;
  }
}
