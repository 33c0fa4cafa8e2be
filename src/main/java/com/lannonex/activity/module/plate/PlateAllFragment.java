/*
 * Shows a tab strip of plates. initView sets the header, then requests the plate list from
 * PlateApi on the schedulers from RxSchedulers. When the list arrives, showPlateTabs builds one
 * PlateSonFragment page per plate and links the pager to the tab layout. The subscription is kept
 * in the inherited disposables.
 */
package com.lannonex.activity.module.plate;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseFragment;
import com.lannonex.activity.base.BaseSubscriber;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.module.plate.select.PlateSonFragment;
import com.lannonex.activity.utils.AppUtils.PlateApi;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.List;

public class PlateAllFragment extends BaseFragment
{

    @Bind(R.id.vp_plate)
    ViewPager vp_plate;
    @Bind(R.id.smart_l)
    SmartTabLayout smart_l;

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_plate_all;
    }

    @Override
    public void initView()
    {
        setTitle("圈子");
        setupSearchButton("");
        setupPublishButton("");

        // The returned Disposable is added to disposables so the request can be disposed together
        // with the others held there.
        disposables.add(PlateApi.getPlates()
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new BaseSubscriber()
                {
                    @Override
                    public void onNext(Object data)
                    {
                        // The cast is unchecked: a payload that is not a List throws here, while
                        // wrong element types fail only later, when showPlateTabs iterates.
                        List<Plate> plates = (List<Plate>) data;
                        showPlateTabs(plates);
                    }
                }));
    }

    public void showPlateTabs(List<Plate> plates)
    {
        // the first plate gets no tab of its own
        plates.remove(0);
        final FragmentPagerItems pages = new FragmentPagerItems(getHostActivity());
        for (Plate plate : plates)
        {
            // Each page receives its Plate under the key "plate" in its argument bundle, so Plate
            // must stay Serializable.
            Bundle        bundle         = new Bundle();
            bundle.putSerializable("plate", plate);
            pages.add(FragmentPagerItem.of(plate.getPlateName(),
                    PlateSonFragment.class, bundle));
        }
        // The adapter uses the host activity's fragment manager; setting it on the pager and then
        // handing the pager to smart_l makes the tab titles follow the plate names.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getHostActivity().getSupportFragmentManager(), pages);
        vp_plate.setAdapter(adapter);
        smart_l.setViewPager(vp_plate);
    }

}
