/*
 * Sets up a back button and a fixed toolbar title. initData sends
 * PlateSelectDataSource.getPlates() through the RxSchedulers transformer into a
 * PlateSelectSubscriber that receives this activity, and passes the result to disposables.
 */
package com.lannonex.activity.module.plate;

import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.utils.data.PlateSelectDataSource;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class PlateSelectActivity extends BaseActivity {

    @Bind(R.id.vPager)
    ViewPager vPager;
    @Bind(R.id.tabLayout)
    SmartTabLayout tabLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_plate_select;
    }

    @Override
    public void initToolbar() {
        // The base toolbar setup runs first, so the back button and title are applied on top of
        // it.
        super.initToolbar();
        showBackButton();
        setToolbarTitle("选择板块");
    }

    @Override
    public void initData() {
        disposables.a(
                PlateSelectDataSource.getPlates()
                        .a(RxSchedulers.applySchedulers())
                        .c(new PlateSelectSubscriber(this))
        );
    }
}
