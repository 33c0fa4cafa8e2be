/*
 * Wires a PlateFragment's views: bind finds the required vp_plate and the tab layout with ID
 * smart_plate and casts each to its field type, and unbind sets both fields back to null.
 */
package com.lannonex.activity.module.plate;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.lannonex.activity.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class PlateFragment$$ViewBinder<T extends PlateFragment> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        target.vp_plate = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.vp_plate, "field 'vp_plate'"), R.id.vp_plate, "field 'vp_plate'");
        // The field is named smart_l but is looked up by smart_plate, which matches the @Bind on
        // PlateFragment.smart_l rather than the ID used for PlateAllFragment.
        target.smart_l = (SmartTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.smart_plate, "field 'smart_l'"), R.id.smart_plate, "field 'smart_l'");
    }

    @Override
    public void unbind(T target)
    {
        target.vp_plate = null;
        target.smart_l = null;
    }
}
