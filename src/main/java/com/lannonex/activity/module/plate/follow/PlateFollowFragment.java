/*
 * Shows the plates the logged-in user follows in a pull-to-refresh list. initView sets up the list
 * and, when logged in, posts the first load to the layout. Pull-to-refresh, onResume with an empty
 * list and any PlateFollowCode event all call loadFollowPlates again. Each result replaces the
 * adapter data, and a view leading to PlateSelectActivity in follow mode is added once as a list
 * header. When logged out, the entry points clear the list and show a login prompt instead.
 */
package com.lannonex.activity.module.plate.follow;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseFragment;
import com.lannonex.activity.bean.event.PlateFollowCode;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.module.plate.select.PlateListAdapter;
import com.lannonex.activity.module.plate.select.PlateSelectActivity;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks.BaseObserver;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.utils.network.excepiton.EmptyDataException;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlateFollowFragment extends BaseFragment {

    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.rv_plate_follow)
    RecyclerView rv_plate_follow;
    PlateListAdapter plateAdapter;
    private View footerView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plate_follow;
    }

    @Override
    public void initView() {
        // Registration lasts until onDestroy, and each PlateFollowCode posted in between reloads
        // the list.
        EventBus.getDefault().register(this);
        rv_plate_follow.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        plateAdapter = new PlateListAdapter(null, false);
        rv_plate_follow.setAdapter(plateAdapter);
        if (UserSession.isLoggedIn()) {
            // Posting rather than running directly starts the spinner and first request on a later
            // main-loop turn; the null check covers the views having been unbound by then.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(true);
                        loadFollowPlates();
                    }
                }
            });
        } else {
            showEmptyView(plateAdapter, "您还没有登录呢 快去登录吧!");
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        setupSwipeRefresh(swipeRefreshLayout, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Login is checked again on every pull. When logged out, old rows are cleared so
                // no stale follows stay visible.
                if (UserSession.isLoggedIn()) {
                    loadFollowPlates();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    plateAdapter.setNewData(null);
                    showEmptyView(plateAdapter, "您还没有登录呢 快去登录吧!");
                }
            }
        });
        plateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Plate plate = (Plate) adapter.getItem(position);
                if (plate != null)
                    UserProfileNavigator.openPlate(getActivity(), plate);
            }
        });

    }

    /**
     * Requests the followed plates, unwraps them through ResultTransformer, runs the call through
     * RxSchedulers.io and adds the subscription to disposables.
     */
    private void loadFollowPlates() {
        disposables.add(ApiClient.getInstance().getFollowPlates()
                .compose(new ResultTransformer<List<Plate>>())
                .compose(RxSchedulers.io())
                .subscribeWith(new BaseObserver() {
                    @Override
                    public void onNext(Object value) {
                        onPlatesLoaded((List<Plate>) value);
                    }

                    public void onPlatesLoaded(List<Plate> platesList) {
                        plateAdapter.setNewData(platesList);
                        // The header-count guard stops repeated loads from stacking extra copies
                        // of the search entry view. The header is removed again only on an
                        // EmptyDataException.
                        if (plateAdapter.getHeaderLayoutCount() == 0) {
                            plateAdapter.addHeaderView(createFooterView());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An empty result clears both the rows and the header, so only the empty
                        // message remains. Other errors keep whatever rows were already shown.
                        if (e instanceof EmptyDataException) {
                            plateAdapter.setNewData(null);
                            plateAdapter.removeAllHeaderView();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        showEmptyView(plateAdapter, "您还没有关注的圈子呢~");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The spinner is stopped here as well as in onError, so it ends whichever
                        // way the stream terminates.
                        swipeRefreshLayout.setRefreshing(false);
                        showEmptyView(plateAdapter, "您还没有关注的圈子呢~");
                    }
                }));
    }

    private View createFooterView() {
        // Each call inflates a new view and overwrites footerView; the header-count guard limits
        // this to once until the header is removed.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_plate_search, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra switches PlateSelectActivity into follow mode. Its tabs then show
                // follow buttons, and tapping a plate opens its details instead of returning it.
                startActivity(new Intent(getActivity(), PlateSelectActivity.class).putExtra("showFollowBtn", true));
            }
        });
        return footerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followPlate(PlateFollowCode followCode) {
        loadFollowPlates();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (swipeRefreshLayout != null && plateAdapter != null) {
            if (UserSession.isLoggedIn()) {
                // Reloading only when the list is empty avoids a request on every return to the
                // screen, while still recovering after a login or an empty result.
                if (plateAdapter.getData().size() == 0) {
                    loadFollowPlates();
                }
            } else {
                plateAdapter.setNewData(null);
                swipeRefreshLayout.setRefreshing(false);
                showEmptyView(plateAdapter, "您还没有登陆呢 快去登陆吧!");
            }
        }

    }
}
