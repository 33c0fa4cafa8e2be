/*
 * Shows one column's posts as a pager page, with swipe-to-refresh, load-more paging and ad posts
 * mixed into the list. Each load restores paging state from PageIndexCache, fetches ads into
 * adPosts (from the native SDK when the config enables it, otherwise through AdsRequestManager),
 * then requests posts into serverPosts. onDataLoaded merges both buffers into posts, the list the
 * adapter renders. On the native-ad path, and on refresh in requestWithAds, the posts request is
 * only sent from an ad callback, so the merge sees that load's ads. Item clicks, the type-filter
 * header, scroll-driven image pausing and preloading, and a staleness check on resume all lead
 * back to onRefresh or to these lists.
 */
package com.lannonex.activity.module.home.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.CustomerBaseQuickAdapter;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.common.bean.Ads;
import com.lannonex.activity.common.bean.AdsLocationPoint;
import com.lannonex.activity.common.bean.AdsSwitchConfig;
import com.lannonex.activity.common.bean.Column;
import com.lannonex.activity.common.bean.Pic;
import com.lannonex.activity.common.bean.Post;
import com.lannonex.activity.common.bean.temp.NetPageIndex;
import com.lannonex.activity.common.cache.PageIndexCache;
import com.lannonex.activity.utils.ConfigManager;
import com.lannonex.activity.common.serverbean.ServerHotchpotch;
import com.lannonex.activity.module.ads.presenter.AdDisplayHelper;
import com.lannonex.activity.module.ads.presenter.AdsRequestManager;
import com.lannonex.activity.module.home.adapter.PostAdapter;
import com.lannonex.activity.module.home.adapter.PostDiffCallback;
import com.lannonex.activity.module.home.model.AttentionRepository;
import com.lannonex.activity.module.home.presenter.HomeFragmentPresenter;
import com.lannonex.activity.module.home.presenter.TypePopupHelper;
import com.lannonex.activity.utils.NetworkUtils;
import com.lannonex.activity.utils.UserProfileNavigator;
import com.lannonex.activity.utils.StatisticsUtils;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.utils.ToastUtils;
import com.cyralin.uicore.viewpage.BasePagerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.gaoxin.easttv.framework.log.AppLogger;
import net.gaoxin.easttv.framework.network.request.callback.RequestCallback;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Swipe gestures call onRefresh, and the adapter calls onLoadMoreRequested when more rows are
 * needed; both go through loadData.
 */
public class HomeFragmentChildView extends BasePagerView
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * The rendered list: this instance is handed to PostAdapter, and later code mutates it and
     * then calls notifyDataSetChanged. Being copy-on-write, an iteration sees a snapshot while a
     * callback changes the contents.
     */
    CopyOnWriteArrayList<Post> posts = new CopyOnWriteArrayList<>();
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Page size sent with every posts request.
     */
    int pageSize = 15;
    private Context context;
    private Column column;
    private View contentView;
    private FrameLayout emptyLayout;
    private TextView contentText;
    private PostAdapter postAdapter;
    private HomeFragment homeFragment;
    private View headerView;
    private TextView typeText;
    private String typeId = "";
    /**
     * Paging state: the refresh/load-more flag, the current page and the indices. It is
     * overwritten from PageIndexCache at the start of every load and saved back after each
     * successful posts response.
     */
    private NetPageIndex pageIndex = new NetPageIndex();
    /**
     * Time of the last successful refresh; 0 means none yet, which stops refreshIfStale from
     * acting.
     */
    private long lastRefreshTime = 0;
    /**
     * Staging buffers for one load, filled by the ad and posts callbacks and merged into posts by
     * onDataLoaded; each is cleared before it is refilled.
     */
    private LinkedList<Post> adPosts = new LinkedList<>();
    private LinkedList<Post> serverPosts = new LinkedList<>();
    /**
     * Read once at construction; a null config makes requestWithAds treat ads as enabled.
     */
    private AdsSwitchConfig adsConfig = ConfigManager.getInstance().getAdsSwitchConfig();
    /**
     * Time of the last accepted item click, used by the 500 ms double-tap guard.
     */
    private long lastClickTime = 0;

    /**
     * Both layouts are inflated before initViews, which looks views up in them. bindListeners runs
     * last because it attaches to typeText and postAdapter, which are created there.
     */
    public HomeFragmentChildView(Activity activity, HomeFragment homeFragment, Column column) {
        super(activity);
        this.context = activity;
        this.homeFragment = homeFragment;
        this.column = column;
        this.contentView = LayoutInflater.from(activity).inflate(R.layout.mop_view_homefragment_child, null);
        this.headerView = LayoutInflater.from(activity).inflate(R.layout.mop_view_hotchpotch__header, null);
        initViews();
        bindListeners();
    }

    private void initViews() {
        emptyLayout = (FrameLayout) contentView.findViewById(R.id.fl_empty);
        contentText = (TextView) contentView.findViewById(R.id.tv_content);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rlv_post);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // posts is passed in here, so refreshing and merging change what this adapter displays.
        postAdapter = new PostAdapter(homeFragment.getActivity(), posts);
        postAdapter.setAutoLoadMoreSize(2);
        postAdapter.setOnLoadMoreListener(this, recyclerView);//设置上拉加载
        // The type-filter header is added only when a column is present and its id does not parse
        // to 999999; NumberUtils.toInt gives 0 for a non-numeric id, so such columns still get the
        // header.
        if (!CollectionUtils.isEmpty(this.column)) {
            if (NumberUtils.toInt(this.column.getId()) != 999999) {
                postAdapter.addHeaderView(headerView);
            }
        }
        DiffUtil.Callback callback = new PostDiffCallback(posts, posts);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback, true);
        diffResult.dispatchUpdatesTo(postAdapter);
        recyclerView.setAdapter(postAdapter);

        refreshLayout.setOnRefreshListener(this);//设置监听
        refreshLayout.setColorSchemeColors(Color.rgb(218, 59, 56));//设置颜色

        typeText = (TextView) headerView.findViewById(R.id.tv_type);
    }

    /**
     * Overlays this column's cached refresh/load-more indices and pages onto pageIndex. With no
     * cache entry pageIndex keeps its current values, so a cached entry always wins over in-memory
     * state.
     */
    private void loadPageIndex() {
        NetPageIndex tempPageIndex = PageIndexCache.get(context, column);
        if (!CollectionUtils.isEmpty(tempPageIndex)) {
            pageIndex.setIndexRefresh(tempPageIndex.getIndex());
            pageIndex.setIndexLoadmore(tempPageIndex.getIndexLoadmore());
            pageIndex.setPageRefresh(tempPageIndex.getPageRefresh());
            pageIndex.setPageLoadmore(tempPageIndex.getPageLoadmore());
        }
    }

    private void bindListeners() {

        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens with the current type preselected; a non-numeric typeId is
                // passed as 0.
                TypePopupHelper.show(homeFragment.getActivity(), typeText, NumberUtils.toInt(typeId), new ActionListener() {
                    @Override
                    public void onAction(int position, Object tag, Object description) {
                        // Picking the active type again does nothing. A different tag is cast to
                        // int and stored as a string, then the paging indices are reset and the
                        // list is refreshed.
                        if (!StringUtils.equals(typeId, (tag + ""))) {
                            typeId = (int) tag + "";
                            typeText.setText((String) description);
                            pageIndex.resetIndex();
                            onRefresh();
                        }
                    }
                });
            }
        });

        postAdapter.setOnItemChildClickListener(new CustomerBaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position, AdsLocationPoint point) {
                // Clicks less than 500 ms after the last accepted one are dropped; for example, a
                // second tap 300 ms later is ignored.
                long clickTime = Calendar.getInstance().getTimeInMillis();
                if (clickTime - lastClickTime < 500) return;
                lastClickTime = clickTime;
                // position indexes posts, while the adapter also counts header views, hence the
                // header offset when the changed row is notified.
                if (position < 0 || position >= posts.size())//做校验
                    return;
                final Post post = posts.get(position);
                posts.get(position).setRead(true);
                postAdapter.notifyItemChanged(position + postAdapter.getHeaderLayoutCount());
                int x = post.getIndex();
                int y = post.getPage();
                // Type 1001 posts, which requestBaiduAds builds from native SDK responses, are not
                // reported here; those with a native response are reported through AdDisplayHelper
                // below.
                if (post.getPostType() != 1001) {
                    StatisticsUtils.reportClick(post, column.getId(), x + "", y + "");
                }

                //跳转详情
                NativeResponse nativeResponse = post.getNativeResponse();
                // A native response handles the click itself and the method returns. A type 1001
                // post without one instead gets the touch point stored on its Ads object, then
                // opens like a normal post.
                if (post.getPostType() == 1001) {
                    if (!CollectionUtils.isEmpty(nativeResponse)) {
                        AdDisplayHelper.reportSdkClick(context, "list", column.getId(), "", x + "", y + "", nativeResponse.getTitle(), nativeResponse.O00000oO());
                        nativeResponse.handleClick(view);
                        return;
                    } else {
                        Ads ads = post.getAds();
                        if (!CollectionUtils.isEmpty(ads)) {
                            if (!CollectionUtils.isEmpty(point)) {
                                ads.setLocationPoint(point);
                            }
                        }
                    }
                }

                // Only posts without a native response open the detail screen.
                if (CollectionUtils.isEmpty(nativeResponse)) {
                    UserProfileNavigator.openPost(homeFragment.getActivity(), post, column);
                }

            }
        });


        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });

        // Image loading pauses while the list is dragged or flung and resumes when it stops. Any
        // exception from a Glide call is printed and swallowed, so scrolling carries on.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        try {
                            if (recyclerView.getContext() != null) {
                                Glide.with(recyclerView.getContext()).pauseRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        try {
                            if (recyclerView.getContext() != null) {
                                Glide.with(recyclerView.getContext()).pauseRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            if (recyclerView.getContext() != null) {
                                Glide.with(recyclerView.getContext()).resumeRequests();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // These are adapter positions and include the header. Nothing is preloaded
                        // while the first row is visible; the refresh path preloads its first rows
                        // itself.
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        if (firstVisibleItem == 0) {
                            break;
                        }
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            Log.w("pos", "" + firstVisibleItem);
                            Log.w("pos", "" + lastVisibleItem);
                            preloadPosts(firstVisibleItem, lastVisibleItem);
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public View getView() {
        return contentView;
    }

    @Override
    public String getTitle() {
        return column.getName();
    }

    @Override
    public void onPageShown() {
        if (pageIndex.isFirstRefresh()) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        loadData(true);
    }

    /**
     * Cached paging is restored first, then the refresh flag is set; callbacks read that flag
     * through pageIndex.isRefresh(). The native-SDK ad path is used only when a config exists and
     * enables it; otherwise requestWithAds decides.
     */
    private void loadData(boolean isRefresh) {
        loadPageIndex();
        pageIndex.setRefresh(isRefresh);
        Log.w("netPageIndex", "" + pageIndex + isRefresh + "page:" + pageIndex.getPage());

        if (!CollectionUtils.isEmpty(adsConfig) && adsConfig.isBaiduAdsOpen()) {
            requestBaiduAds(isRefresh);
        } else {
            requestWithAds(isRefresh);
        }
    }

    private void requestHotchpotch(final boolean isRefresh) {
        AttentionRepository.getInstance().requestPosts(homeFragment.getActivity(), pageIndex.getPage(), pageSize, column, typeId, new RequestCallback<ServerHotchpotch, List<Post>>() {
            @Override
            public void onSuccess(List<Post> postList, ServerHotchpotch data, Response response) {
                // A successful refresh replaces the list: posts is emptied and the indices reset
                // before merging, and the time is recorded for refreshIfStale.
                if (pageIndex.isRefresh()) {
                    lastRefreshTime = System.currentTimeMillis();
                    posts.clear();
                    pageIndex.resetIndex();
                }

                // Saved after every success, so the next loadData restores these indices.
                PageIndexCache.save(context, pageIndex, column);

                // An empty load-more result ends paging in the adapter; a refresh, even an empty
                // one, only marks load-more as complete.
                if (!isRefresh && CollectionUtils.isEmpty(postList)) {
                    postAdapter.loadMoreEnd();
                } else {
                    postAdapter.loadMoreComplete();
                }

                serverPosts.clear();

                if (!CollectionUtils.isEmpty(postList)) {
                    serverPosts.addAll(postList);
                }

                // After a refresh, rows 0 to 6 are preloaded. preloadPosts subtracts the header
                // count and widens the range by 3, so with one header this covers data indices 0
                // to 8 when that many posts exist.
                onDataLoaded(isRefresh);
                if (isRefresh) {
                    preloadPosts(0, 6);
                }
            }

            @Override
            public void onCache(List<Post> list, ServerHotchpotch data, okhttp3.Call call) {
                serverPosts.clear();

                if (!CollectionUtils.isEmpty(list)) {
                    serverPosts.addAll(list);
                }

                final NetPageIndex tempPageIndex = PageIndexCache.get(context, column);
                if (!CollectionUtils.isEmpty(tempPageIndex) && pageIndex.getIndex() <= 0 && pageIndex.getIndex() >= tempPageIndex.getIndex()) {
                    // On a refresh, the cached load-more index is set to 0 and written back, so
                    // the next loadPageIndex starts load-more from 0.
                    if (isRefresh && pageIndex.isRefresh()) {
                        tempPageIndex.setIndexLoadmore(0);
                        PageIndexCache.save(context, tempPageIndex, column);
                    }
                    onDataLoaded(isRefresh);
                }
            }

            @Override
            public void onError(String errCode, String errMsg, Response response, Exception error) {
                stopRefreshing();
                if (isRefresh) {
                    showNoNetworkToast();
                    showEmptyState(CollectionUtils.isEmpty(posts));
                }
                if (!isRefresh) {
                    postAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Clears the first-refresh flag, has pageIndex merge serverPosts and adPosts into posts,
     * redraws and stops the spinner. The empty view is re-evaluated only after a refresh.
     */
    private void onDataLoaded(boolean isRefresh) {
        pageIndex.setFirstRefresh(false);
        pageIndex.mergePosts(posts, serverPosts, adPosts);
        updateAdapter();
        if (isRefresh) {
            showEmptyState(CollectionUtils.isEmpty(posts));
        }
    }

    /**
     * The message depends on connectivity at display time: no-data when connected, no-network
     * otherwise. Visibility is only changed when contentText exists.
     */
    private void showEmptyState(boolean show) {
        if (contentText != null) {
            contentText.setText(NetworkUtils.isConnected() ?
                    context.getResources().getString(R.string.no_data) : context.getResources().getString(R.string.no_network));
            emptyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Full redraw followed by hiding the spinner; runs after every merge.
     */
    private void updateAdapter() {
        postAdapter.notifyDataSetChanged();
        stopRefreshing();
    }

    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        loadData(false);
    }

    /**
     * Does nothing while the list is empty.
     */
    public void scrollToTop() {
        if (recyclerView != null && postAdapter != null && !CollectionUtils.isEmpty(posts)) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Acts only after at least one successful refresh, once the elapsed milliseconds reach
     * UserSession.getDataRefreshTime(). For example, with a threshold of 300000, a page refreshed
     * 6 minutes (360000 ms) ago reloads with reset indices and jumps to the top.
     */
    public void refreshIfStale() {
        if (lastRefreshTime != 0) {
            long diff = System.currentTimeMillis() - lastRefreshTime;
            Log.w("dataRefreshtime", "" + UserSession.getDataRefreshTime());
            if (diff >= UserSession.getDataRefreshTime()) {
                pageIndex.resetIndex();
                onRefresh();
                scrollToTop();
            }
        }
    }

    /**
     * Shown when a refresh fails.
     */
    public void showNoNetworkToast() {
        ToastUtils.show(context, context.getString(R.string.no_net_prom));
    }

    /**
     * With no config, or with ads enabled, ads are requested for page + 1; a negative page is sent
     * unchanged, so page 0 sends "1" and page -1 sends "-1". On refresh, posts are requested only
     * from an ad callback, after adPosts is refilled or cleared. On load more, posts are requested
     * at once, and the merge uses whatever adPosts holds at that moment.
     */
    private void requestWithAds(final boolean isRefresh) {
        if (CollectionUtils.isEmpty(adsConfig) || adsConfig.isAdsOpen()) {
            int index = pageIndex.getPage();
            if (index >= 0) {
                index += 1;
            }
            AdsRequestManager.getInstance().requestAds(this, context, AdsRequestManager.AdsRequestType.LIST, column, column.getId(), "", index + "", new AdsRequestManager.AdsRequestCallback() {
                @Override
                public void onSuccess(ArrayList<Post> posts, ArrayList<Post> posts2, String adCode, String msg, String title, AdsRequestManager.AdsRequestType requestType) {
                    adPosts.clear();
                    if (!CollectionUtils.isEmpty(posts)) {
                        adPosts.addAll(posts);
                    }
                    if (pageIndex.isRefresh()) {
                        requestHotchpotch(isRefresh);
                    }
                }

                @Override
                public void onFailure(String adCode, String msg) {
                    adPosts.clear();
                    if (pageIndex.isRefresh()) {
                        requestHotchpotch(isRefresh);
                    }
                }
            });
            if (!pageIndex.isRefresh()) {
                requestHotchpotch(isRefresh);
            }
        } else {
            requestHotchpotch(isRefresh);
        }
    }

    /**
     * Requests native ads and turns each available response into a type 1001 post placed by the
     * configured slots. Success and failure both end in requestHotchpotch, so posts still load
     * after the ad attempt, with adPosts empty on failure.
     */
    private void requestBaiduAds(final boolean isRefresh) {
        adPosts.clear();
        BaiduNative baidu = new BaiduNative(context, "", new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                AppLogger.log("onNativeFail reason:" + nativeErrorCode.name());
                adPosts.clear();
                requestHotchpotch(isRefresh);
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // i counts every response, including unavailable ones, so an unavailable response
                // still uses up its slot in forms.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        NativeResponse response = list.get(i);
                        if (response.isAdAvailable(context)) {
                            Post post = new Post();
                            post.setColumn(column);
                            post.setHtmlUrl(response.O00000oO());
                            post.setPage(pageIndex.getPage());
                            post.setTitle(response.getTitle());
                            post.setPicUrl(response.getImageUrl());
                            post.setPostSource("");
                            post.setHtmlUrl(response.O00000oO());
                            post.setCreateTime(System.currentTimeMillis() + "");
                            //百度原生广告类型
                            post.setPostType(1001);
                            post.setNativeResponse(response);
                            //处理广告逻辑
                            List<Integer> forms = adsConfig.getBaiduAdPositions();
                            if (CollectionUtils.isEmpty(forms)) {
                                forms = new ArrayList<>();
                                forms.add(4);
                                forms.add(10);
                            }
                            Ads ads = new Ads();
                            if (!StringUtils.isEmpty(response.getIconUrl())) {
                                Pic pic = new Pic();
                                pic.setUrl(response.getIconUrl());
                                ads.setPic(pic);
                            }
                            // Response i takes slot forms[i], converted to a 0-based position,
                            // with values of 0 or below clamped to 0; the defaults give positions
                            // 3 and 9. The post's index is then set to that position.
                            for (int j = 0; j < forms.size(); j++) {
                                if (i == j) {
                                    ads.setPosition(forms.get(j) <= 0 ? 0 : forms.get(j) - 1);
                                }
                            }

                            post.setIndex(ads.getPosition());
                            post.setAds(ads);
                            if (!CollectionUtils.isEmpty(response.getMultiPicUrls())) {
                                ArrayList<Pic> pics = new ArrayList<>();
                                for (String pic : response.getMultiPicUrls()) {
                                    Pic pe = new Pic();
                                    pe.setUrl(pic);
                                    pics.add(pe);
                                }
                                post.setGalleryList(pics);
                                // One picture gives display type 1; two give type 3 with the first
                                // picture as cover; three or more give type 2. Without a
                                // multi-picture list, the post falls back to type 1 using the main
                                // image.
                                int formType = pics.size() == 1 ? 1 : (pics.size() == 2 ? 3 : 2);
                                post.setDisplayType(formType);
                                if (pics.size() == 2) {
                                    post.setPicUrl(pics.get(0).getUrl());
                                }
                            } else {
                                ArrayList<Pic> pics = new ArrayList<>();
                                Pic pic = new Pic();
                                pic.setUrl(response.getImageUrl());
                                pics.add(pic);
                                post.setGalleryList(pics);
                                post.setDisplayType(1);
                            }

                            // A response with no slot (i at or past forms.size()) is dropped and
                            // ends the loop, so at most forms.size() ads are staged.
                            if (i < forms.size()) {
                                adPosts.add(post);
                            } else {
                                break;
                            }
                        }
                    }
                }
                requestHotchpotch(isRefresh);
            }
        });
        // Asks for two ads, the same count as the default slots.
        baidu.makeRequest(new com.baidu.mobad.feeds.RequestParameters.Builder().setAdCount(2).build());
    }

    /**
     * Turns visible adapter positions into indices of posts by subtracting the header count,
     * widens the window by 3 rows on each side and clamps it to the list. For example, visible 5
     * to 9 with one header gives 4 to 8, widened to 1 to 11, or to size - 1 if the list is
     * shorter. Posts in the window go to the presenter's publishPostPart, except native ad posts
     * of type 1001.
     */
    private void preloadPosts(int firstVisibleItem, int lastVisibleItem) {
        if (!CollectionUtils.isEmpty(posts)) {
            firstVisibleItem = firstVisibleItem - postAdapter.getHeaderLayoutCount();
            lastVisibleItem = lastVisibleItem - postAdapter.getHeaderLayoutCount();

            int start = firstVisibleItem - 3;
            int end = lastVisibleItem + 3;
            if (start < 0) {
                start = 0;
            }
            if (end >= posts.size()) {
                end = posts.size() - 1;
            }

            List<Post> tempPosts = new ArrayList<>();
            for (int i = start; i <= end; i++) {
                Post post = posts.get(i);
                if (post.getPostType() != 1001) {
                    tempPosts.add(post);
                }
            }
            homeFragment.getPresenter().publishPostPart(tempPosts);
        }
    }

    /** 首页回到前台：数据过期时刷新 */
    public void onResume() {
        refreshIfStale();
    }

    /**
     * No request is cancelled here; the spinner is only hidden, and a pending callback still
     * updates the list.
     */
    public void onPause() {
        stopRefreshing();
    }
}
