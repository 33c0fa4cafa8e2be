/*
 * Shows the sub-plates of one Plate, passed in the launching Intent, as a pull-to-refresh list
 * where each row can be opened or followed. initUi reads the "plate" extra, creates the adapter
 * and starts loadPlates. It relies on initData having already set the layout manager and refresh
 * listener. initListener needs the adapter that initUi created. Each load fetches by the plate's
 * source and id, saves the result to a per-plate cache and redraws the list from that cache.
 * Follow changes arrive as events on plateFollow, which either patches one row or reloads the
 * whole list.
 */
package com.lannonex.activity.module.plate.third;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseActivity;
import com.lannonex.activity.bean.event.PlateFollowCode;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.common.cache.PlateCacheHelper;
import com.lannonex.activity.module.plate.detail.PlateDetailActivity;
import com.lannonex.activity.module.plate.follow.FollowHelper;
import com.lannonex.activity.module.plate.select.PlateListAdapter;
import com.lannonex.activity.utils.ActivityCollector;
import com.lannonex.activity.utils.BarUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks.BaseObserver;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.List;

import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlateThirdActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    @Bind(R.id.rv_plate)
    RecyclerView           rv_plate;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Created empty in initUi, filled by the load observer and patched in place by plateFollow.
     */
    PlateListAdapter plateAdapter;
    /**
     * The parent plate from the Intent; its source and id choose what loadPlates fetches, and its
     * id keys the cache.
     */
    Plate            plate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_plate;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void initStatusBar() {

        BarUtils.setImmersiveStatusBar(this, 0, findViewById(R.id.app_bar_layout));
    }

    @Override
    public void initData(Bundle instance) {
        super.initData(instance);
        rv_plate.setLayoutManager(new LinearLayoutManager(this));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeColors(Color.rgb(218, 59, 56));
    }

    @Override
    public void initUi() {
        ActivityCollector.register(this);
        setBackIcon();
        plate = new Plate();
        // The "plate" extra is required, because the title line below and every later load
        // dereference it.
        plate = (Plate) getIntent().getSerializableExtra("plate");
        setToolbarTitle(plate.getPlateName());
        // Starts with no data until the first load delivers a list.
        plateAdapter = new PlateListAdapter(null, true);
        rv_plate.setAdapter(plateAdapter);

        // The spinner is shown before the first load, and onComplete or onError turns it off again.
        swipeLayout.setRefreshing(true);
        loadPlates();
    }

    @Override
    public void initListener() {
        super.initListener();
        plateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Plate plate = (Plate) adapter.getData().get(position);
                if (plate != null) {
                    // The tapped row's Plate is sent to PlateDetailActivity under the same "plate"
                    // key this activity reads.
                    startActivity(new Intent(PlateThirdActivity.this, PlateDetailActivity.class).putExtra("plate", (Serializable) plate));
                }
            }
        });
        plateAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Plate item = (Plate) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                final int viewId = view.getId();
                // Only the follow button reacts. A plate that is already followed opens through
                // UserProfileNavigator; otherwise FollowHelper starts a follow request for this
                // item and row, and its Disposable is tracked with the others.
                if (viewId == R.id.tv_follow) {
                    if (item.isFollow()) {
                        UserProfileNavigator.navigate(PlateThirdActivity.this, item);
                    } else {
                        addDisposable(FollowHelper.follow(PlateThirdActivity.this, item, position));
                    }
                }
            }
        });
    }

    /**
     * Called on first show, on pull-to-refresh and on follow events. The result passes through
     * ResultTransformer and io_main scheduling before it reaches the observer, and the
     * subscription is registered through addDisposable.
     */
    public void loadPlates() {
        addDisposable(
                (Disposable) ApiClient.getInstance().getPlates(plate.getPlateSource(), plate.getPlateId())
                        .compose(new ResultTransformer())
                        .compose(RxSchedulers.io_main())
                        .subscribeWith(new BaseObserver() {
                            @Override
                            public void onNext(Object data) {
                                showPlates((List<Plate>) data);
                            }

                            public void showPlates(List<Plate> plates) {
                                // Saved under the plate id turned into a string, e.g. id 12 gives
                                // key "12"; this is the same key onComplete reads back.
                                PlateCacheHelper.save(PlateThirdActivity.this, plates, "" + plate.getPlateId());
                                plateAdapter.setNewData(plates);
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                                // Checked for null because the binder's unbind sets swipeLayout to
                                // null.
                                if (swipeLayout != null) {
                                    swipeLayout.setRefreshing(false);
                                }
                                // After a successful stream the list is redrawn from the cache
                                // rather than from the data passed to onNext. An empty or missing
                                // cache shows the error empty view instead.
                                List<Plate> cache = PlateCacheHelper.load(PlateThirdActivity.this, "" + plate.getPlateId());
                                if (!CollectionUtils.isEmpty(cache)) {
                                    plateAdapter.setNewData(cache);
                                } else {
                                    setAdapterEmptyView(plateAdapter, getString(R.string.error));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On error the spinner stops but the adapter keeps whatever it
                                // already showed; the cache is not read.
                                super.onError(e);
                                if (swipeLayout != null) {
                                    swipeLayout.setRefreshing(false);
                                }
                            }
                        })
        );
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the same load, and the observer turns the gesture's spinner off
        // when the load ends.
        loadPlates();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with ActivityCollector.register in initUi.
        ActivityCollector.unregister(this);
    }

    /**
     * Runs on the main thread through EventBus. A follow event with a position above 0 sets the
     * flag on that row and re-renders only that row, with the item as payload. A position of 0 or
     * below, or any unfollow, reloads the whole list. Example: a follow at position 3 refreshes
     * row 3 only, while a follow at position 0 triggers a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void plateFollow(PlateFollowCode followCode) {
        if (followCode.isFollow()) {
            if (followCode.getPosition() > 0) {
                Plate item = plateAdapter.getItem(followCode.getPosition());
                item.setFollow(followCode.isFollow());
                plateAdapter.notifyItemChanged(followCode.getPosition(), item);
            } else {
                loadPlates();
            }
        } else {
            loadPlates();
        }

    }

}
