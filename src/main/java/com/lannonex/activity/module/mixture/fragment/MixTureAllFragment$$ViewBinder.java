/*
 * Connects MixTureAllFragment's pager, tab strip, add-tag icon and coordinator layout to the views
 * with matching ids in the inflated source, then releases them on unbind. Each view is found with
 * findRequiredView, so a layout that lacks one of these ids fails at bind time rather than leaving
 * a null field, and is then cast to the field's declared type.
 */
package com.lannonex.activity.module.mixture.fragment;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lannonex.activity.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MixTureAllFragment$$ViewBinder<T extends MixTureAllFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.viewpagertab, "field 'viewpagertab'");
    target.viewpagertab = finder.castView(view, R.id.viewpagertab, "field 'viewpagertab'");
    view = finder.findRequiredView(source, R.id.iv_add_tag, "field 'iv_add_tag'");
    target.iv_add_tag = finder.castView(view, R.id.iv_add_tag, "field 'iv_add_tag'");
    view = finder.findRequiredView(source, R.id.cl_all, "field 'cl_all'");
    target.cl_all = finder.castView(view, R.id.cl_all, "field 'cl_all'");
  }

  /**
   * Nulls every bound field so the fragment stops holding its old views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.viewpagertab = null;
    target.iv_add_tag = null;
    target.cl_all = null;
  }
}
