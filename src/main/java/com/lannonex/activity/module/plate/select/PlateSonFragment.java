/*
 * Lists the child plates of one parent plate, which comes in the arguments along with a
 * follow-mode flag. initView builds the adapter over the plates field and starts an animated
 * refresh, and its listener calls loadPlates to fetch children by the parent's source and id. In
 * picking mode a tapped plate is stamped with its parent's details, posted on EventBus, and the
 * host activity is finished. In follow mode taps open plate pages, and the follow button either
 * opens a followed plate or starts the follow flow. PlateFollowCode events refresh one row or
 * reload the list.
 */
package com.lannonex.activity.module.plate.select;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseFragment;
import com.lannonex.activity.bean.event.PlateFollowCode;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.module.plate.detail.PlateDetailActivity;
import com.lannonex.activity.module.plate.follow.FollowHelper;
import com.lannonex.activity.utils.ActivityCollector;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks.BaseObserver;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlateSonFragment extends BaseFragment {
    @Bind(R.id.rv_plate)
    RecyclerView rv_plate;
    private PlateListAdapter plateAdapter;
    @Bind(R.id.srlRefreshLayout)
    SmartRefreshLayout srlRefreshLayout;
    /**
     * Given to the adapter as its first list; later loads swap in the response list through
     * setNewData.
     */
    private List<Plate> plates=new ArrayList<>();
    private Plate parentPlate;
    private boolean showFollowBtn=false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plate;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        rv_plate.setLayoutManager(new LinearLayoutManager(getContext()));
        // switch the refresh layout's features on and off
        srlRefreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is used, because the list is loaded whole with no paging.
        srlRefreshLayout.setEnableLoadMore(false);
        srlRefreshLayout.setEnableAutoLoadMore(false);
       }

    @Override
    public void initView() {
       ActivityCollector.register(this);
       parentPlate=new Plate();
       // The parent plate must be in the arguments. Its source and id drive every request and are
       // copied onto a selected child.
       parentPlate=(Plate)getArguments().getSerializable("plate") ;
       showFollowBtn=getArguments().getBoolean("showFollowBtn",false);
        plateAdapter = new PlateListAdapter(plates,showFollowBtn);
        rv_plate.setAdapter(plateAdapter);
        autoRefresh();
    }

    @Override
    public void initListener() {
        super.initListener();
        srlRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadPlates();
            }
        });
        plateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Plate plate=(Plate)adapter.getData().get(position);
                if (plate!=null){
                    if (showFollowBtn){
                        // Follow mode opens the detail screen and leaves this screen open.
                        startActivity(new Intent(getActivity(), PlateDetailActivity.class).putExtra("plate",(Serializable) plate));
                    }else {
                        // In picking mode the child is given its parent's source, id and name, so
                        // the posted plate carries both levels of the choice.
                        plate.setPlateSource(parentPlate.getPlateSource());
                        plate.setMainPlateId(parentPlate.getPlateId());
                        plate.setMainPlateName(parentPlate.getPlateName());
                        EventBus.getDefault().post(plate);
                        // Finishing the host activity ends the picker once a plate has been sent.
                        getActivity().finish();
                    }
                }
            }
        });
        plateAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Plate plate= (Plate) adapter.getItem(position);
                if (plate!=null){
                    if (view.getId()==R.id.tv_follow){
                        // A followed plate's button reads as entering the plate, so it opens it;
                        // otherwise the follow intent is built with the row's position.
                        if (plate.isFollow()) {
                            UserProfileNavigator.openPlate(getActivity(), plate);
                        }else {
                            startActivity(FollowHelper.createFollowIntent(getActivity(),plate,position));
                        }
                    }
                }
            }
        });
    }

    public void loadPlates() {
        disposables.add(ApiClient.getInstance()
                .getPlates(parentPlate.getPlateSource(),parentPlate.getPlateId())
                .compose(new ResultTransformer<List<Plate>>())
                .compose(RxSchedulers.io())
                .subscribeWith(new BaseObserver() {
                    @Override
                    public void onNext(Object value) {
                        onPlatesLoaded((List<Plate>) value);
                    }

                    // The response replaces all rows. The spinner is stopped both here and in
                    // onComplete, so it also ends when no items arrive.
                    public void onPlatesLoaded(List<Plate> platesList) {
                        stopRefresh();
                        plateAdapter.setNewData(platesList);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        stopRefresh();
                        // Sets the error text as the empty message after every completed load.
                        showEmptyView(plateAdapter,getString(R.string.error));
                    }
                }));
    }

    private void stopRefresh() {
        // Guards against the refresh layout having been unbound before the reply arrives.
        if (srlRefreshLayout!=null){
            srlRefreshLayout.finishRefresh();
        }
    }

    /**
     * 自动刷新
     */
    public void autoRefresh(){
        // Starts the refresh animation from code; the refresh it triggers reaches loadPlates
        // through the listener set in initListener.
        srlRefreshLayout.autoRefresh(0,250,1);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        ActivityCollector.unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void plateFollow(PlateFollowCode followCode){
        if (followCode.isFollow()){
            // Only a follow with a positive position is updated in place. For example, position 3
            // sets row 3's follow flag and notifies that row with the plate as payload. A position
            // of 0 or below, and any unfollow, reloads the whole list.
            if (followCode.getPosition()>0){
                Plate plate=plateAdapter.getItem(followCode.getPosition());
                plate.setFollow(followCode.isFollow());
                plateAdapter.notifyItemChanged(followCode.getPosition(),plate);
            }else {
                loadPlates();
            }
        }else {
            loadPlates();
        }
    }
}
