/*
 * Pages MixtureFragment tabs on top of SmartTabLayout's FragmentPagerItemAdapter, one Plate per
 * page; plates must be indexed in step with pages.
 */
package com.lannonex.activity.module.mixture.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.module.mixture.fragment.MixtureFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.List;

public class PagerItemAdapter extends FragmentPagerItemAdapter{
    private List<Plate> plates;
    public PagerItemAdapter(FragmentManager fm, FragmentPagerItems pages, List<Plate> plates) {
        super(fm, pages);
        this.plates = plates;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns the fragment already held by the FragmentManager when one exists, so a
        // reused fragment is switched to this position's plate if it shows another one.
        MixtureFragment fragment = (MixtureFragment)super.instantiateItem(container, position);
        Plate plate = plates.get(position);
        if(fragment.isOtherPlate(plate.getPlateId())){
            fragment.switchPlate(plate);
        }
        return fragment;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as changed, so notifyDataSetChanged makes the pager
        // re-instantiate each page and re-run the plate check.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

}
