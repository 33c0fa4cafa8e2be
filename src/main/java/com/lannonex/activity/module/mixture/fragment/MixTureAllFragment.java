/*
 * Shows a tabbed pager of plates. It fetches all plates, keeps those flagged as subscribed, and
 * gives each one a tab whose page is a MixtureFragment that receives the plate in its arguments.
 * Each response goes to bindPlates, which rebuilds the items, the adapter and the tab strip, then
 * makes a new channel helper on the add-tag icon. currentPage is shared by the page-selection
 * listener and the channel callbacks, and is applied again after every rebuild, so a reload
 * reopens the same tab index.
 */
package com.lannonex.activity.module.mixture.fragment;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import butterknife.Bind;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseFragment;
import com.lannonex.activity.base.BaseSubscriber;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.module.mixture.adapter.PagerItemAdapter;
import com.lannonex.activity.utils.AppUtils.PlateApi;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.LogUtils;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.widget.channel.helper.ChannelDataHelepr;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

public class MixTureAllFragment extends BaseFragment implements ChannelDataHelepr.ChannelChangeListener {
    
    FragmentPagerItems pagerItems;

    PagerItemAdapter pagerAdapter;
    ChannelDataHelepr<Plate> channelHelper;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @Bind(R.id.iv_add_tag)
    ImageView iv_add_tag;
    private List<Plate> subscribedPlates = new ArrayList<>();
    @Bind(R.id.cl_all)
    CoordinatorLayout cl_all;
    /**
     * Index of the tab to show after the next rebuild; the page-selected listener and
     * onChannelChanged both write it.
     */
    int currentPage = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mixture_all;
    }

    @Override
    public void initView() {
        setTitle("首页");
        setupSearchButton("首页");
        setupPublishButton("首页");
        // Keeps up to two pages on each side of the current one alive, so nearby MixtureFragments
        // keep their views while the user swipes.
        viewPager.setOffscreenPageLimit(2);
        loadPlates();
        BarUtils.setStatusBarPadding(getContext(), appBarLayout);
    }

    /**
     * Both lists are rebuilt when the response arrives, so a reload never keeps stale plates or tabs.
     * Until the response arrives the old adapter keeps its items.
     */
    public void loadPlates() {
        disposables.add(PlateApi.getPlates()
                .compose(RxSchedulers.<List<Plate>>io())
                .subscribeWith(new BaseSubscriber<List<Plate>>() {
                    @Override
                    public void onNext(List<Plate> plates) {
                        bindPlates(plates);
                    }

                    public void bindPlates(List<Plate> plates) {
                        pagerItems = new FragmentPagerItems(getActivity());
                        subscribedPlates = new ArrayList<>();
                        for (Plate plate : plates) {
                            // Only subscribed plates get a tab
                            if (plate.getIsSubscible() == 1) {
                                subscribedPlates.add(plate);
                                // Passes the plate under the key "plate", which
                                // MixtureFragment.initView reads back from its arguments.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("plate", plate);
                                pagerItems.add(FragmentPagerItem.of(plate.getPlateName(), MixtureFragment.class, bundle));
                            }
                        }
                        // subscribedPlates is a fresh list on each load, so the old adapter's
                        // list is never changed under it.
                        pagerAdapter = new PagerItemAdapter(getChildFragmentManager(), pagerItems, subscribedPlates);
                        viewPager.setAdapter(pagerAdapter);
                        // Must come after setAdapter so the tab strip builds its tabs from the new
                        // adapter's titles.
                        viewpagertab.setViewPager(viewPager);
                        // Reopens the last selected tab. ViewPager clamps an index that is out of
                        // range, so currentPage 4 with only three tabs shows tab 2.
                        viewPager.setCurrentItem(currentPage);
                        // A new helper is made on each load and attached to the add-tag icon; its
                        // reset and change callbacks come back to this fragment.
                        channelHelper = new ChannelDataHelepr<>(getActivity(), MixTureAllFragment.this);
                        channelHelper.attachToView(iv_add_tag);
                    }
                }));
    }

    @Override
    public void initListener() {
        super.initListener();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onChannelsReset() {
        // A channel reset reloads everything, so the tabs are rebuilt from the server's current
        // subscriptions.
        loadPlates();
    }

    @Override
    public void onChannelChanged(boolean add, int current) {
        currentPage = current;
        // After an addition the index is only stored and takes effect at the next rebuild; after a
        // removal the pager moves to it at once.
        if (!add) {
            viewPager.setCurrentItem(currentPage);
        }
        // Logs the flag and the index, e.g. "false:2".
        LogUtils.log("" + add + ":" + current);
    }

}
