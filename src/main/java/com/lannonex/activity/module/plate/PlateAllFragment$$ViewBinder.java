/*
 * Wires a PlateAllFragment's views from its inflated layout: bind looks up vp_plate and smart_l by
 * ID, requires each one to exist and casts it to its field type, and unbind sets both fields back
 * to null so the fragment stops referencing the views.
 */
package com.lannonex.activity.module.plate;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class PlateAllFragment$$ViewBinder<T extends PlateAllFragment> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        target.vp_plate = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_plate, "field 'vp_plate'"), R.id.vp_plate, "field 'vp_plate'");
        target.smart_l = (SmartTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.smart_l, "field 'smart_l'"), R.id.smart_l, "field 'smart_l'");
    }

    @Override
    public void unbind(T target)
    {
        target.vp_plate = null;
        target.smart_l = null;
    }
}
