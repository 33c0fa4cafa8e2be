/*
 * Lists the child plates of one parent plate in a RecyclerView with pull-to-refresh. initViews
 * sets up the list and the refresh colour. initData reads the parent plate and the select-mode
 * flag, attaches a PlateAdapter over the plates list and starts the first load. loadPlates
 * requests plates for the parent's source and id and hands the result, with the page number, to
 * PlateListSubscriber. onRefresh runs that request again from page 1.
 */
package com.lannonex.activity.module.plate.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseFragment;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.module.plate.PlateAdapter;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class PlateSonFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.rv_plate)
    RecyclerView rv_plate;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Parent plate whose source and id form every request; it is taken from the "plate" entry in
     * initData.
     */
    Plate plate;
    /**
     * The adapter is constructed over this same list instance in initData.
     */
    List<Plate> plates = new ArrayList<>();
    PlateAdapter adapter;
    /**
     * Page number handed to PlateListSubscriber; within this class, only onRefresh writes it,
     * resetting it to 1.
     */
    int page = 1;
    /**
     * Read from the "isSelectPlate" entry, and false when that entry is absent.
     */
    boolean selectMode = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plate;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        rv_plate.setLayoutManager(new LinearLayoutManager(j()));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(Color.rgb(218,59,56));
    }

    @Override
    public void initData() {
        plate = new Plate();
        // The Plate made on the line above is replaced by the stored "plate" value; if that value
        // is null, loadPlates fails when it reads the source and id.
        plate = (Plate) i().getSerializable("plate");
        selectMode = i().getBoolean("isSelectPlate",false);
        adapter = new PlateAdapter(plates);
        rv_plate.setAdapter(adapter);
        // The refresh spinner is turned on before the first request, so the first load shows the
        // same indicator as a pull.
        swipeLayout.setRefreshing(true);
        loadPlates(page);
    }

    @Override
    public void registerListeners() {
        super.registerListeners();
        // adapter is created in initData, so this depends on initData having run first.
        adapter.setOnItemClickListener(new PlateItemClickListener(this));
    }

    /**
     * The page argument is not part of the request; it only travels to PlateListSubscriber along
     * with the fragment.
     */
    public void loadPlates(int page){
        subscriptions.a(ApiClient.getInstance().getPlates(plate.getPlateSource(),plate.getPlateId()).b(new ResultTransformer()).a(RxSchedulers.applySchedulers()).c(new PlateListSubscriber(this,page)));
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadPlates(page);
    }
}
