/*
 * Shows a tabbed screen of plates, with a ViewPager under a SmartTabLayout. initData fills in the
 * title bar and status bar first. It then subscribes a PlateTabSubscriber, given this fragment, to
 * the stream from PlateSelectDataSource.observe().
 */
package com.lannonex.activity.module.plate.fragment;

import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseFragment;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.data.PlateSelectDataSource;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class PlateFragment  extends BaseFragment{

    @Bind(R.id.vp_plate)
    ViewPager vp_plate;
    @Bind(R.id.smart_l)
    SmartTabLayout smart_l;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_plate_all;
    }

    @Override
    public void initData() {
        setTitle("圈子");
        setLeftText("");
        setRightText("");
        BarUtils.setStatusBar(j(),titleBar);
        // The local-schedulers transformer is applied to the stream before PlateTabSubscriber is
        // attached, so the subscriber only sees items after that transformer has run.
        subscriptions.a(PlateSelectDataSource.observe().a(RxSchedulers.applyLocalSchedulers()).c(new PlateTabSubscriber(this)));
    }

}
