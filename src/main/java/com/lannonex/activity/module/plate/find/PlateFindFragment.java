/*
 * Builds a plate discovery screen in one RecyclerView: an auto-playing ad banner as a header, a
 * five-column grid of hot plates, and full-width recommendation sections, all backed by the shared
 * plateItems list. initView registers for follow events, sets up the grid and banner, then posts
 * the first load. A swipe refresh repeats that load. Ads and hot plates are requested side by
 * side, and recommendations are requested only after the hot-plate request completes. Each
 * response rewrites only its own item types in plateItems, and ads and plates are saved to a cache
 * that is read back on error or after loading.
 */
package com.lannonex.activity.module.plate.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.base.BaseFragment;
import com.lannonex.activity.bean.AdBean;
import com.lannonex.activity.bean.event.PlateFollowCode;
import com.lannonex.activity.bean.plate.Plate;
import com.lannonex.activity.bean.plate.PlateFindBean;
import com.lannonex.activity.bean.plate.ThirdRecommend;
import com.lannonex.activity.common.cache.PlateCacheHelper;
import com.lannonex.activity.module.plate.follow.FollowHelper;
import com.lannonex.activity.module.plate.select.PlateSelectActivity;
import com.lannonex.activity.module.plate.third.PlateThirdActivity;
import com.cyralin.imageloader.ImageLoader2;
import com.lannonex.activity.utils.ListUtils;
import com.lannonex.activity.utils.ScreenUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.network.ApiClient;
import com.lannonex.activity.utils.network.HttpCallbacks;
import com.lannonex.activity.utils.network.ResultTransformer;
import com.lannonex.activity.utils.network.RxSchedulers;
import com.lannonex.activity.utils.network.excepiton.EmptyDataException;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onRefresh reruns the whole load. Only the plate and recommendation callbacks switch the refresh
 * indicator off; the ad request never touches it.
 */
public class PlateFindFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @Bind(R.id.rv_plate_find)
    RecyclerView rv_plate_find;

    /**
     * Both are created in initBanner. headerView wraps the banner and joins the adapter as a
     * header only once there are ads to show.
     */
    Banner banner;
    View headerView;

    PlateFindAdapter adapter;

    /**
     * The banner is given this same list instance, so the ad callbacks refill it with clear and
     * addAll instead of replacing it. Banner click indexes also point into it.
     */
    List<AdBean> adList = new ArrayList<>();

    /**
     * The adapter's backing list, ordered as hot plates (type 0) first, then each recommendation's
     * title row (type 2) followed by its plates (type 1).
     */
    List<PlateFindBean> plateItems = new ArrayList<>();
    /**
     * Scratch list that both load steps use to collect the items a response replaces. Each use
     * clears it first.
     */
    private List<PlateFindBean> tempItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_plate_find;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setupSwipeRefresh(swipeLayout, this);
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroy; without it followPlate never receives follow
        // results.
        EventBus.getDefault().register(this);
        adapter = new PlateFindAdapter(plateItems);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        rv_plate_find.setLayoutManager(gridLayoutManager);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                // Hot plates take one of the five spans, so five share a row. Titles and
                // recommended plates take all five spans and fill a row each.
                return adapter.getItem(i).getItemType() == 0 ? 1 : 5;
            }
        });
        rv_plate_find.setAdapter(adapter);
        // Posting defers the first load until after initView returns. The null check covers the
        // view binder's unbind having cleared swipeLayout before the runnable runs.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(true);
                    loadData();
                }
            }
        });

        // This runs before the posted load, so banner and headerView exist by the time any ad
        // callback uses them.
        initBanner();
    }

    private void loadData() {
        // The two requests are independent. Recommendations are started by the plate request's
        // completion, not from here.
        loadAds();
        loadPlates();
    }

    private void loadAds() {
        disposables.add(ApiClient.getInstance().getAds()
                .compose(new ResultTransformer<List<AdBean>>())
                .compose(RxSchedulers.<List<AdBean>>applySchedulers())
                .subscribeWith(new HttpCallbacks.BaseObserver<List<AdBean>>() {

                    @Override
                    public void onNext(List<AdBean> integers) {
                        onAdsLoaded(integers);
                    }

                    // Caches the fresh ads before showing them. An empty result hides the banner
                    // and stops autoplay, but leaves any header already added in place.
                    public void onAdsLoaded(List<AdBean> AdBeans) {
                        PlateCacheHelper.saveAds(getActivity(), AdBeans);
                        adList.clear();
                        adList.addAll(AdBeans);
                        if (ListUtils.isNotEmpty(adList)) {
                            // The header count guard keeps repeated refreshes from stacking a
                            // second copy of the banner header.
                            if (adapter.getHeaderLayoutCount() <= 0) {
                                adapter.addHeaderView(headerView);
                            }
                            banner.setVisibility(View.VISIBLE);
                            banner.setImages(adList).isAutoPlay(true).start();
                        } else {
                            banner.setVisibility(View.GONE);
                            banner.stopAutoPlay();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure, cached ads are shown instead. With no cache, the banner is
                        // hidden only for EmptyDataException; other errors leave the banner as it
                        // was.
                        List<AdBean> AdBeans = PlateCacheHelper.loadAds(getActivity());
                        if (!CollectionUtils.isEmpty(AdBeans)) {
                            adList.clear();
                            adList.addAll(AdBeans);
                            if (adapter.getHeaderLayoutCount() <= 0) {
                                adapter.addHeaderView(headerView);
                            }
                            banner.setVisibility(View.VISIBLE);
                            banner.setImages(adList).isAutoPlay(true).start();
                        } else if (e instanceof EmptyDataException) {
                            adList.clear();
                            banner.setVisibility(View.GONE);
                            banner.stopAutoPlay();
                        }
                    }
                }));
    }

    /**
     * 加载一级热门版块列表
     */
    private void loadPlates() {
        disposables.add(ApiClient.getInstance().getPlates()
                .compose(new ResultTransformer<List<Plate>>())
                .compose(RxSchedulers.<List<Plate>>applySchedulers())
                .doOnNext(new Consumer<List<Plate>>() {
                    @Override
                    public void accept(List<Plate> firstHotList) throws Exception {
                        // Drops only the old hot plates (type 0), so any recommendation rows
                        // already in the list survive.
                        tempItems.clear();
                        for (PlateFindBean oldItem : plateItems) {
                            if (oldItem.getItemType() == 0) {
                                tempItems.add(oldItem);
                            }
                        }
                        plateItems.removeAll(tempItems);
                        if (ListUtils.isNotEmpty(firstHotList)) {
                            // Walking the response backwards while inserting at index 0 keeps
                            // server order. For example, [A, B, C] inserts C, then B, then A,
                            // giving [A, B, C, …recommendations].
                            for (int i = firstHotList.size() - 1; i >= 0; i--) {
                                PlateFindBean plateItem = new PlateFindBean();
                                plateItem.setPlate(firstHotList.get(i));
                                plateItem.setItemType(0);
                                plateItems.add(0, plateItem);
                            }
                        }
                    }
                })
                .subscribeWith(new HttpCallbacks.BaseObserver<List<Plate>>() {
                    @Override
                    public void onNext(List<Plate> plates) {
                        onPlatesLoaded(plates);
                    }

                    public void onPlatesLoaded(List<Plate> plates) {
                        // plateItems was already rebuilt in doOnNext; this just hands it to the
                        // adapter again.
                        adapter.setNewData(plateItems);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Completion only follows a successful response, so a failed plate request
                        // never loads recommendations. The refresh indicator stays on until the
                        // recommendation request finishes.
                        loadRecommends();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On this failure path, the indicator would otherwise keep spinning,
                        // because recommendations are never requested.
                        swipeLayout.setRefreshing(false);
                    }
                }));
    }


    /**
     * 加载推荐版块
     */
    private void loadRecommends() {
        disposables.add(ApiClient.getInstance().getThirdRecommends()
                .compose(new ResultTransformer<List<ThirdRecommend>>())
                .compose(RxSchedulers.<List<ThirdRecommend>>applySchedulers())
                .doOnNext(new Consumer<List<ThirdRecommend>>() {
                    @Override
                    public void accept(List<ThirdRecommend> thirdRecommendList) throws Exception {
                        // Mirror of the hot-plate step: removes only types 1 and 2 and keeps the
                        // hot plates at the front.
                        tempItems.clear();
                        for (PlateFindBean oldItem : plateItems) {
                            if (oldItem.getItemType() != 0) {
                                tempItems.add(oldItem);
                            }
                        }
                        plateItems.removeAll(tempItems);
                        // Each recommendation appends a title row followed by its plates. For
                        // example, R1 with plates p and q adds [title R1, p, q] after the hot
                        // plates.
                        for (ThirdRecommend thirdRecommend : thirdRecommendList) {
                            PlateFindBean thirdRecommendBean = new PlateFindBean();
                            thirdRecommendBean.setPlatesTitle(thirdRecommend.getTitle());
                            thirdRecommendBean.setItemType(2);
                            plateItems.add(thirdRecommendBean);
                            for (Plate plate : thirdRecommend.getPlateList()) {
                                PlateFindBean plateItem = new PlateFindBean();
                                plateItem.setPlate(plate);
                                plateItem.setItemType(1);
                                plateItems.add(plateItem);
                            }
                        }
                    }
                })
                .subscribeWith(new HttpCallbacks.BaseObserver<List<ThirdRecommend>>() {
                    @Override
                    public void onNext(List<ThirdRecommend> conversationThirds) {
                        onRecommendsLoaded(conversationThirds);
                    }

                    public void onRecommendsLoaded(List<ThirdRecommend> conversationThirds) {
                        // The cache is written only when there is something to store, so an empty
                        // result does not overwrite earlier saved plates.
                        if (!ListUtils.isEmpty(plateItems)) {
                            PlateCacheHelper.savePlates(getActivity(), plateItems);
                        }
                        adapter.setNewData(plateItems);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        swipeLayout.setRefreshing(false);
                        // After stopping the indicator, the list is reloaded from the cache and,
                        // if the cache has entries, replaced by them. Only when both the cache and
                        // the list are empty is the banner header removed and the empty view
                        // shown.
                        List<PlateFindBean> plateFindBeanList = PlateCacheHelper.loadPlates(getActivity());
                        if (!ListUtils.isEmpty(plateFindBeanList)) {
                            plateItems.clear();
                            plateItems.addAll(plateFindBeanList);
                            adapter.setNewData(plateItems);
                        } else if (ListUtils.isEmpty(plateItems)) {
                            adapter.removeAllHeaderView();
                            showEmptyView(adapter, "什么都没有呢~");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Stops the indicator; plateItems keeps whatever it held before this
                        // request.
                        swipeLayout.setRefreshing(false);
                    }
                }));
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PlateFindBean plateBean = (PlateFindBean) adapter.getItem(position);
                if (plateBean != null) {
                    // Hot plates open a plate page. Recommended plates (type 1) go through
                    // UserProfileNavigator. Title rows (type 2) do nothing when tapped.
                    if (plateBean.getItemType() == 0) {
                        // A plate id of -1 marks an entry that opens plate selection, with the
                        // follow button shown, instead of a specific plate.
                        if (plateBean.getPlate().getPlateId() == -1) {
                            startActivity(new Intent(getActivity(), PlateSelectActivity.class)
                                    .putExtra("showFollowBtn", true));
                        } else {
                            startActivity(new Intent(getActivity(), PlateThirdActivity.class)
                                    .putExtra("plate", (Serializable) plateBean.getPlate()));
                        }
                    } else if (plateBean.getItemType() == 1) {
                        UserProfileNavigator.navigate(getActivity(), plateBean.getPlate());
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                PlateFindBean plateFindBean = (PlateFindBean) baseQuickAdapter.getItem(position);
                if (plateFindBean != null) {
                    switch (view.getId()) {
                        case R.id.tv_follow:
                            // An already-followed plate just opens. Otherwise the follow flow is
                            // started and given this adapter position, which followPlate later
                            // uses to update the row in place.
                            if (plateFindBean.getPlate().isFollow()) {
                                UserProfileNavigator.navigate(getActivity(), plateFindBean.getPlate());
                            } else {
                                startActivity(FollowHelper.createIntent(getActivity(), plateFindBean.getPlate(), position));
                            }
                            break;
                    }
                }
            }
        });
    }

    //头部广告
    private void initBanner() {
        // Inflated with no parent because the adapter attaches it as a header later. The layout
        // params are therefore read from the banner inside it.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.head_plate_find, null);
        banner = ((Banner) headerView.findViewById(R.id.banner));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // The banner height is 45% of the screen width, truncated. For example, a 1080-pixel-wide
        // screen gives 486 pixels.
        params.height = (int) (ScreenUtils.getScreenWidth() * 0.45);
        banner.setLayoutParams(params);
        OnBannerListener onBannerListener = new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                // The click index i is used directly as an index into adList, which the ad
                // callbacks keep in the banner's image order.
                UserProfileNavigator.navigate(getActivity(), adList.get(i));
            }
        };
        ImageLoader imageLoader = new ImageLoader() {

            @Override
            public void displayImage(Context context, Object path, View imageView) {
                displayAd(context, path, (ImageView) imageView);
            }

            public void displayAd(Context context, Object path, ImageView iv) {
                // The banner hands each adList element to the loader as path. Anything that is not
                // an AdBean is skipped and leaves the view unloaded.
                if (path instanceof AdBean) {
                    ImageLoader2.load(context, ((AdBean) path).getImage(), iv);
                }
            }
        };
        // The banner is started with a possibly empty adList. The ad callbacks call setImages and
        // start again once data arrives. Pages turn every 3000 ms.
        banner.setImages(adList).setBannerStyle(1)
                .setImageLoader(imageLoader)
                .setBannerAnimation(Transformer.DepthPage).isAutoPlay(true)
                .setDelayTime(3000).setIndicatorGravity(6).setOnBannerListener(onBannerListener).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // banner becomes null in onDestroy, so this guard skips autoplay after destruction.
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            // Stopping here keeps the banner from paging while the fragment is not visible;
            // onResume restarts it.
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            // The banner is released and the field nulled so the onResume and onPause guards skip
            // it afterwards.
            banner.releaseBanner();
            banner = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * Delivered on the main thread because it changes plate state and notifies the adapter
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followPlate(PlateFollowCode followCode) {
        if (followCode.isFollow()) {
            // With a positive position, only that plate's follow flag is updated; a position of
            // zero or less falls through to a full reload of recommendations.
            if (followCode.getPosition() > 0) {//有位置时直接更新该项，不重新请求
                Plate plate = adapter.getItem(followCode.getPosition()).getPlate();
                plate.setFollow(followCode.isFollow());
                // The item index excludes the header, so the header count is added for the adapter
                // notification. For example, position 7 with the banner header gives 8.
                adapter.notifyItemChanged(followCode.getPosition() + adapter.getHeaderLayoutCount(), plate);
            } else {
                loadRecommends();
            }
        } else {
            // An unfollow always refetches the recommendation rows instead of editing one in
            // place.
            loadRecommends();
        }
    }
}
