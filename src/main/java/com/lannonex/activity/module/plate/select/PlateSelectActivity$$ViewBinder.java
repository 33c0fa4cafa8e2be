/*
 * Binds PlateSelectActivity's ViewPager and SmartTabLayout by resource id, failing with the named
 * field if either view is missing from the layout. On unbind it clears both references so the
 * activity no longer holds those views.
 */
package com.lannonex.activity.module.plate.select;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class PlateSelectActivity$$ViewBinder<T extends PlateSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_plate, "field 'vPager'");
    target.vPager = finder.castView(view, R.id.vp_plate, "field 'vPager'");
    view = finder.findRequiredView(source, R.id.smart_l, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.smart_l, "field 'tabLayout'");
  }

  @Override public void unbind(T target) {
    target.vPager = null;
    target.tabLayout = null;
  }
}
