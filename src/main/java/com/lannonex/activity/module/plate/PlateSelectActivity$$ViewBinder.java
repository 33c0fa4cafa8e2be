/*
 * Binds the ViewPager vPager and the SmartTabLayout tabLayout of PlateSelectActivity. Each id is
 * looked up with findRequiredView, which fails with the quoted field name if the layout lacks it,
 * and is then cast; unbind nulls both fields.
 */
package com.lannonex.activity.module.plate;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class PlateSelectActivity$$ViewBinder<T extends PlateSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.vPager, "field 'vPager'");
    target.vPager = (ViewPager) finder.castView(view, R.id.vPager, "field 'vPager'");
    view = (View) finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'");
    target.tabLayout = (SmartTabLayout) finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
  }

  @Override public void unbind(T target) {
    target.vPager = null;
    target.tabLayout = null;
  }
}
