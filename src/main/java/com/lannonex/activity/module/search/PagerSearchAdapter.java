/*
 * Pager adapter for the search screen that pushes the current keyword into each page as the pager
 * creates or re-attaches it. Position 0 is cast to SearchPostFragment and every other position to
 * SearchPlateFragment, so a page list ordered otherwise fails with ClassCastException. Because
 * getItemPosition returns POSITION_NONE, the pager treats every page as changed on
 * notifyDataSetChanged, which runs instantiateItem again and reapplies the keyword.
 */
package com.lannonex.activity.module.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.ViewGroup;

import com.lannonex.activity.base.BaseFragment;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class PagerSearchAdapter extends FragmentPagerItemAdapter {

    /**
     * Package-private with no setter here, so code in the package assigns it directly before the
     * pages are instantiated.
     */
    String keyword;

    protected PagerSearchAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
    }

    @Override
    public Object instantiateItem( ViewGroup container, int position ) {
        BaseFragment fragment = null;
        Log.v( "position", "" + position );

        if (position == 0) {
            SearchPostFragment homeFragment = (SearchPostFragment) super.instantiateItem( container, position );
            fragment = homeFragment;
            // The post page is updated only when it reports a different keyword, which avoids
            // redundant updates.
            if (!homeFragment.isSameKeyword( keyword )) {
                homeFragment.setKeyword( keyword );
            }
        } else {
            SearchPlateFragment plateFragment = (SearchPlateFragment) super.instantiateItem( container, position );
            fragment = plateFragment;
            // The plate page gets the keyword only when its adapter already exists, that is after
            // its initView has run; a page whose view is not set up yet is left unchanged.
            if (!plateFragment.isAdapterMissing()) {
                plateFragment.setKeyword( keyword );
            }
        }
        return fragment;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Fragment getPage( int position ) {
        return super.getPage( position );
    }

    @Override
    public int getItemPosition( Object object ) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public void destroyItem( ViewGroup container, int position, Object object ) {
        super.destroyItem( container, position, object );
    }
}
