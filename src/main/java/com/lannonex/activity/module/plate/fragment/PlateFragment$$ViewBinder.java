/*
 * Connects PlateFragment's pager and tab layout fields to views found by id in the inflated
 * layout, and clears them again on unbind.
 */
package com.lannonex.activity.module.plate.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class PlateFragment$$ViewBinder<T extends PlateFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout without vp_plate or smart_l fails here instead of leaving
   * a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_plate, "field 'vp_plate'");
    target.vp_plate = finder.castView(view, R.id.vp_plate, "field 'vp_plate'");
    view = finder.findRequiredView(source, R.id.smart_l, "field 'smart_l'");
    target.smart_l = finder.castView(view, R.id.smart_l, "field 'smart_l'");
  }

  /**
   * Only the field references are dropped here; the views themselves are not touched.
   */
  @Override public void unbind(T target) {
    target.vp_plate = null;
    target.smart_l = null;
  }
}
