/*
 * Shows every plate category as a tab, each backed by a PlateSonFragment that lists that
 * category's child plates. initUi reads the showFollowBtn extra, titles the screen for picking or
 * browsing, and fetches all plates. It then builds one page per plate, passing the plate and the
 * flag in the page's arguments. The tab layout is attached only after the pager has its adapter.
 */
package com.lannonex.activity.module.plate.select;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.utils.AppUtils.PlateApi;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.network.HttpCallbacks.BaseObserver;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.List;

public class PlateSelectActivity extends BaseActivity {
    @Bind(R.id.vp_plate)
    ViewPager vPager;
    @Bind(R.id.smart_l)
    SmartTabLayout tabLayout;
    boolean showFollowBtn=false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plate_all;

    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    protected boolean isToolbarEnabled() {
        // The built-in toolbar is turned off; initStatusBar instead hands the layout's own toolbar
        // view to the immersive status bar setup.
        return false;
    }

    @Override
    protected void initStatusBar() {
        BarUtils.setImmersiveStatusBar(this, 0, findViewById(R.id.toolbar));
    }

    @Override
    public void initUi() {
        setBackIcon();
        // A missing extra means picking mode; PlateFollowFragment's header view sets it to true.
        showFollowBtn=getIntent().getBooleanExtra("showFollowBtn",false);
        if (!showFollowBtn){
            setToolbarTitle("选择板块");
        }else {
            setToolbarTitle("更多");
        }
        addDisposable(PlateApi.getAllPlates()
                .compose(RxSchedulers.io())
                .subscribeWith(new BaseObserver() {
                    @Override
                    public void onNext(Object value) {
                        onPlatesLoaded((List<Plate>) value);
                    }

                    public void onPlatesLoaded(List<Plate> platesList) {
                        // Drops the first plate in the response so it gets no tab; the list must
                        // hold at least one element for this call.
                        platesList.remove(0);
                        FragmentPagerItems items = new FragmentPagerItems(PlateSelectActivity.this);
                        for (Plate plate : platesList) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("plate", plate);
                            bundle.putBoolean("showFollowBtn",showFollowBtn);
                            items.add(FragmentPagerItem.of(plate.getPlateName(), PlateSonFragment.class, bundle));
                        }
                        FragmentPagerItemAdapter fragmentpageradapter = new FragmentPagerItemAdapter(
                                getSupportFragmentManager(), items);
                        vPager.setAdapter(fragmentpageradapter);
                        // Must come after setAdapter, because the tab layout builds its tabs from
                        // the pager's adapter.
                        tabLayout.setViewPager(vPager);
                    }
                }));
    }
}
