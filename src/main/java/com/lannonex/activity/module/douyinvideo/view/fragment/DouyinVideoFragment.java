/*
 * Shows a vertically paged feed of video entries. It keeps videoEntities and pageViews as parallel
 * lists, where each entry has a DouYinAbstractPageView wrapper that VideoAdapter fills and
 * getPageView reads back as a DouYinPageView. Entries arrive through setVideoEntities before
 * initData, and later through onDataLoaded from the DouYinPresenter, which drops repeated rowkeys,
 * numbers the entries and triggers ad insertion from AdEventManager. Page changes move
 * currentPosition, resume or prepare the affected page and load more near the end. Lifecycle
 * callbacks pause or resume the current page, and comments go to a dialog and the presenter, or to
 * a bottom sheet when refreshDisabled is set.
 */
package com.lannonex.activity.module.douyinvideo.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannonex.activity.MopApplication;
import com.lannonex.activity.R;
import com.lannonex.activity.common.base.BaseFragment;
import com.lannonex.activity.common.base.listener.ActionListener;
import com.lannonex.activity.utils.AppUtils.UserSession;
import com.lannonex.activity.module.douyinvideo.record.PlayRecordCallback;
import com.lannonex.activity.module.douyinvideo.listener.DouYinLoadingListener;
import com.lannonex.activity.module.douyinvideo.presenter.DouYinPresenter;
import com.lannonex.activity.module.douyinvideo.manager.DouYinManager;
import com.lannonex.activity.module.douyinvideo.ad.bean.AdRequestParams;
import com.lannonex.activity.module.douyinvideo.ad.bean.VastAd;
import com.lannonex.activity.module.douyinvideo.ad.manager.AdEventManager;
import com.lannonex.activity.module.douyinvideo.bean.DouYinVideoEntity;
import com.lannonex.activity.module.douyinvideo.view.anim.LineAnimalView;
import com.lannonex.activity.module.douyinvideo.view.dialog.DouYinCommentDialog;
import com.lannonex.activity.module.douyinvideo.view.adapter.VideoAdapter;
import com.lannonex.activity.module.douyinvideo.view.widget.CoustomViewPager;
import com.lannonex.activity.module.douyinvideo.view.widget.DouYinAbstractPageView;
import com.lannonex.activity.module.douyinvideo.view.widget.DouYinBottomSheetCommentView;
import com.lannonex.activity.module.douyinvideo.view.widget.DouYinLowerVoiceView;
import com.lannonex.activity.module.douyinvideo.view.widget.DouYinPageView;
import com.lannonex.activity.module.douyinvideo.view.widget.VerticalViewPager;
import com.lannonex.activity.module.douyinvideo.view.widget.VpSwipeRefreshLayout;
import com.lannonex.activity.utils.AppUtils;
import com.lannonex.activity.utils.LogUtils;
import com.lannonex.activity.utils.NetworkUtils;
import com.lannonex.activity.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import net.gaoxin.easttv.framework.infrastructure.bijection.PresenterBinding;
import net.gaoxin.easttv.framework.utils.CollectionUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * The generic parameter makes getPresenter() return DouYinPresenter, which loads pages, sends and
 * loads comments, and is switched active or inactive by the lifecycle callbacks below.
 */
@PresenterBinding(DouYinPresenter.class)
public class DouyinVideoFragment extends BaseFragment<DouYinPresenter> implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    private VerticalViewPager viewPager;
    private VideoAdapter videoAdapter;
    private DouYinLowerVoiceView lowerVoiceView;

    /**
     * Every insertion path in this class adds a matching wrapper to pageViews at the same index,
     * so an index into one list addresses the same entry in the other.
     */
    private List<DouYinVideoEntity> videoEntities = new ArrayList<>();
    /**
     * One wrapper per entry in videoEntities; getPageView returns its first child only when that
     * child is a DouYinPageView.
     */
    private List<DouYinAbstractPageView> pageViews = new ArrayList<>();
    /**
     * Rowkeys are only added, never removed, even on a refresh, so a refresh also drops any entry
     * that was already shown.
     */
    private List<String> loadedIds = new ArrayList<>();//用于刷新去重

    /**
     * No method of this class changes it; it is only passed to VideoAdapter and to
     * DouYinPageView.bindData.
     */
    private boolean adFlag = false;         //VideoAdapter使用这个flag
    /**
     * Set when requestAd returns null and cleared when an ad is placed; mAdListener reads it to
     * decide whether to retry insertion.
     */
    private boolean adLoadFailed;   //广告是否资源异步请求失败

    /**
     * Created in initData and reset on each replacing refresh with the entry info of the first
     * entry.
     */
    private PlayRecordCallback statsTracker; //VideoAdapter使用
    private LoadCallback listener;
    /**
     * Index of the page last handled by onPageSelected; it still holds the old page while
     * onPageSelected runs, until its final step.
     */
    private int currentPosition = 0;
    /**
     * Page that playCurrentPage starts; handleRefresh resets it to 0 after replacing the list.
     */
    private int initialPosition = 0;
    /**
     * Counts only non-ad entries, so ads get no idx; it restarts at 0 on a refresh with data.
     */
    private int videoCounter;//用于计算idx 视频自增变量
    /**
     * When set, the next onDataLoaded with data calls playCurrentPage once, then clears it.
     */
    private boolean pendingRefresh = false;

    private RelativeLayout bottomEditLayout;
    private RelativeLayout bottomSheetContainer;
    private LineAnimalView lineAnimView;
    private VpSwipeRefreshLayout swipeLayout;
    private ImageView loadingImage;
    private TextView emptyText2;
    private DouYinCommentDialog commentDialog;
    private DouYinBottomSheetCommentView bottomSheetCommentView;
    private boolean bottomLayoutVisible = true;
    private DouYinVideoEntity currentEntity;
    private DouYinVideoEntity lastCommentEntity;
    /**
     * Read in bindViews, so setRefreshDisabled must come before the views are bound to take effect
     * there.
     */
    private boolean refreshDisabled = true;//该值为true时屏蔽下拉刷新
    /**
     * Forces the next showComment to reload the bottom sheet instead of only expanding it.
     */
    private boolean commentPending = false;

    /**
     * Must be called before initData, which builds one wrapper per entry; this setter leaves
     * pageViews untouched.
     */
    public void setVideoEntities(List<DouYinVideoEntity> videoEntities) {
        this.videoEntities = videoEntities;
    }

    /**
     * Sets both fields so the first page change compares against the start page when it picks its
     * direction.
     */
    public void setStartPosition(int position) {
        this.initialPosition = position;
        this.currentPosition = position;
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    @Override
    protected View createContentView(ViewGroup container, Bundle savedInstanceState) {
        // Kept in rootView because bindViews looks up every child through it.
        rootView = LayoutInflater.from(activity).inflate(R.layout.mop_fragment_douyin_video, null);
        return rootView;
    }


    @Override
    protected void bindViews(View frmView) {
        viewPager = (VerticalViewPager) rootView.findViewById(R.id.viewPager);
        lowerVoiceView = (DouYinLowerVoiceView) rootView.findViewById(R.id.douYinLowerVoiceView);
        bottomEditLayout = (RelativeLayout) rootView.findViewById(R.id.bottom_edit_layout);
        lineAnimView = (LineAnimalView) rootView.findViewById(R.id.line_anim_view);
        bottomSheetContainer = (RelativeLayout) rootView.findViewById(R.id.bottom_sheet_container);
        // The edit bar's starting visibility comes from the flag at bind time; onPageSelected
        // later hides it for pages where hasVideoEntity() is true.
        bottomEditLayout.setVisibility(bottomLayoutVisible ? View.VISIBLE : View.INVISIBLE);

        loadingImage = (ImageView) rootView.findViewById(R.id.iv_loading);
        // The loading image starts visible only when refresh is allowed; hideLoading hides it
        // again.
        loadingImage.setVisibility(refreshDisabled ? View.INVISIBLE : View.VISIBLE);
        emptyText2 = (TextView) rootView.findViewById(R.id.tv_empty);
        swipeLayout = (VpSwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeColors(Color.rgb(0xDA, 0x3B, 0x38));
        // With the default refreshDisabled, the swipe layout is told not to refresh, so the pull
        // gesture does nothing.
        if (refreshDisabled)
            swipeLayout.setShouldRefresh(false);//默认情况下不可刷新
        // The custom swipe layout is given the pager through setmViewPager.
        swipeLayout.setmViewPager(viewPager);
        // Android's ViewPager keeps two pages on each side of the current one instantiated, so
        // wrappers next to the current page may already hold a child.
        viewPager.setOffscreenPageLimit(2);
    }


    private CoustomViewPager.PageChangeListener pageChangeListener = new CoustomViewPager.PageChangeListener() {
        private int lastPosition = 0;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (lastPosition < position) {
            }
            lastPosition = position;
        }

        @Override
        public void onPageSelected(int position) {
            // Loads more data when three or fewer pages remain from the selected one: with 10
            // pages, selecting position 7 gives 10 - 7 = 3 and loads.
            if (pageViews.size() > position) {
                int count = pageViews.size() - position;
                if (count <= 3) {
                    // 提前加载
                    getPresenter().loadData(false);
                }
            }

            // currentPosition still names the page being left here, so that page gets onResume
            // before the new one is prepared.
            DouYinPageView pageView = getPageView(currentPosition);
            if (pageView != null) {
                pageView.onResume();
            }
            // Moving from 2 to 3 gives "down" and moving from 3 to 2 gives "up"; reselecting the
            // same index also gives "up".
            String direction = currentPosition < position ? "down" : "up";
            pageView = getPageView(position);
            if (pageView != null) {
                currentEntity = pageView.getmDouYinVideoEntity();
                // When the flag is false, the bars keep whatever visibility they already have.
                if (bottomLayoutVisible) {
                    lineAnimView.setVisibility(pageView.hasVideoEntity() ? View.GONE : View.VISIBLE);
                    bottomEditLayout.setVisibility(pageView.hasVideoEntity() ? View.GONE : View.VISIBLE);
                }
                pageView.onVideoPrepared(direction);
                DouYinManager.getInstance().onPageChanged();
            }
            if (pageViews.size() > position) {
                pageViews.get(position).getChildAt(0);
            }
            // Updated only after both pages have been handled, since the steps above need the old
            // index.
            currentPosition = position;

            // The ad listener is registered once the user has paged past the first item; insertAds
            // does the same.
            if (position != 0) {
                AdEventManager.getInstance().addListener(mAdListener);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Loads more only when scrolling has settled on the last page and the connection type
            // is not 0.
            if (state == ViewPager.SCROLL_STATE_IDLE && currentPosition == pageViews.size() - 1) {
                if (NetworkUtils.getNetworkConnectionType(activity) == 0) {
                    return;
                }
                getPresenter().loadData(false);
            }
        }
    };

    /**
     * 广告
     */
    private AdEventManager.AdListener mAdListener = new AdEventManager.AdListener() {
        @Override
        public void onAdChanged(boolean success) {
            if (adLoadFailed) {
                insertAds(true);
            }
        }
    };

    /**
     * 按位置插入广告
     */
    private void insertAds(boolean refresh) {
        List<Integer> poss = AdEventManager.getInstance().getInsertPositions();
        LogUtils.d("insertPostion:" + poss);
        boolean hasAd = false;
        // Insertion starts just after the last ad already in the list, or at 0 when there is none,
        // so earlier slots are not filled twice.
        int lastIndex = findLastRealIndex();
        int currentIndex = currentPosition;
        // Without configured positions, an ad goes every fifth slot: with no ads and 12 entries,
        // ads go to 5 and then to 11, and the list grows to 14, so 17 stops the loop.
        if (poss.isEmpty()) {
            int realIndex = lastIndex + 1;
            int adPosition = realIndex + 5;
            AdRequestParams params = new AdRequestParams("", "videoad", "1", null, 0);
            while (adPosition <= videoEntities.size()) {
                // Slots at or before the page being viewed are skipped so the list never shifts
                // under the current page.
                if (adPosition <= currentIndex) {
                    adPosition = adPosition + 5;
                    continue;
                }
                DouYinVideoEntity entity = AdEventManager.getInstance().requestAd(adPosition, params);
                // The first failed request ends the pass; later slots wait for the retry from
                // mAdListener.
                if (entity == null) {
                    adLoadFailed = true;
                    break;
                }
                insertEntity(adPosition, currentIndex, entity);
                // Adding 6 rather than 5 accounts for the ad just inserted, so five entries lie
                // between ads.
                adPosition = adPosition + 5 + 1;
                adLoadFailed = false;
                hasAd = true;
            }
        } else {
            // Configured offsets repeat from realIndex, and insertedCount shifts later offsets for
            // ads already placed in the cycle. With offsets [2,5], 10 entries and current 0, ads
            // go to 2 and 6; the next cycle starts at 7 and puts ads at 9 and 13, and 16 stops it.
            int realIndex = lastIndex + 1;
            int insertedCount = 0;
            int index = 0;
            while (index < poss.size()) {
                int adPos = poss.get(index) + realIndex + insertedCount;
                if (adPos > videoEntities.size()) {
                    break;
                } else {
                    // A skipped slot still advances the cycle but does not add to insertedCount.
                    if (adPos > currentIndex) {
                        AdRequestParams params = new AdRequestParams("", "videoad", "1", null, 0);
                        DouYinVideoEntity entity = AdEventManager.getInstance().requestAd(adPos, params);
                        if (entity == null) {
                            adLoadFailed = true;
                            break;
                        }
                        insertEntity(adPos, currentIndex, entity);
                        insertedCount++;
                        adLoadFailed = false;
                        hasAd = true;
                    }
                    // After the last offset the cycle restarts one past the slot just handled,
                    // whether or not an ad was placed there.
                    if (index == poss.size() - 1) {
                        realIndex = adPos + 1;
                        index = 0;
                        insertedCount = 0;
                        continue;
                    }
                }
                index++;
            }
        }

        // The adapter is notified only when a retry actually placed an ad; other callers notify it
        // themselves.
        if (hasAd && refresh && videoAdapter != null) {
            videoAdapter.notifyDataChanged();
        }
        if (currentPosition != 0) {
            AdEventManager.getInstance().addListener(mAdListener);
        }

    }

    /**
     * Adds the entry to videoEntities and one wrapper to pageViews at the same index, then reports
     * the ad with the "32" event and entity.getExtra() cast to VastAd.
     */
    private void insertEntity(int position, int currentIndex, DouYinVideoEntity entity) {
        videoEntities.add(position, entity);
        if (position < pageViews.size()) {
            // The page right after the current one may already be built because of the offscreen
            // limit, so it gets special handling.
            if (position == currentIndex + 1) {
                //直接在下一个插入广告
                DouYinAbstractPageView pageView = pageViews.get(position);
                // A filled wrapper there is reused for the ad: its content is replaced by a new
                // page bound to the ad. A fresh empty wrapper then goes after it for the entry
                // that moved down one place.
                if (pageView.getChildCount() >= 1) {
                    //新建pageview
                    DouYinPageView videoItemView = new DouYinPageView(activity);
                    videoItemView.bindData(entity, statsTracker, adFlag);
                    pageView.removeAllViews();
                    pageView.addView(videoItemView);
                    pageView.invalidate();
                    DouYinAbstractPageView wrapAbstractFrameLayout = new DouYinAbstractPageView(activity);
                    pageViews.add(position + 1, wrapAbstractFrameLayout);
                } else {
                    DouYinAbstractPageView wrapAbstractFrameLayout = new DouYinAbstractPageView(activity);
                    pageViews.add(position, wrapAbstractFrameLayout);
                }
            } else {
                DouYinAbstractPageView wrapAbstractFrameLayout = new DouYinAbstractPageView(activity);
                pageViews.add(position, wrapAbstractFrameLayout);
            }
        } else {
            DouYinAbstractPageView wrapAbstractFrameLayout = new DouYinAbstractPageView(activity);
            pageViews.add(position, wrapAbstractFrameLayout);
        }
        AdEventManager.getInstance().reportAd("32", (VastAd) entity.getExtra());

    }

    /**
     * 从末尾向前查找第一条isVastAd()为true的位置,没有则返回-1
     */
    private int findLastRealIndex() {
        int lastIndex = videoEntities.size() - 1;
        while (lastIndex >= 0 && !videoEntities.get(lastIndex).isVastAd()) {
            lastIndex--;
        }
        return lastIndex;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        AdEventManager.getInstance().addListener(mAdListener);
        String entryInfo = "";
        if (videoEntities != null && videoEntities.size() > 0) {
            for (int i = 0; i < videoEntities.size(); i++) {
                DouYinAbstractPageView wrapAbstractFrameLayout = new DouYinAbstractPageView(activity);
                pageViews.add(wrapAbstractFrameLayout);
                DouYinVideoEntity entity = videoEntities.get(i);
                if (loadedIds != null) {
                    loadedIds.add(entity.getRowkey());

                }
                // Non-ad entries are numbered 1, 2, 3 in list order; ads keep their own idx.
                if (!entity.isVastAd()) {//不是广告则 idx
                    videoCounter++;
                    entity.setIdx(videoCounter);
                }
            }
            // Entry info comes from the start entry before ads are inserted, so a later ad insert
            // cannot move it.
            if (videoEntities.size() > initialPosition) {
                entryInfo = videoEntities.get(initialPosition).getEntryinfo();
            }
            insertAds(false);
        }
        statsTracker = new PlayRecordCallback();
        statsTracker.reset();
        statsTracker.setEntryInfo(entryInfo);
        setupAdapter();
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The start page is selected and played only when it exists; an out-of-range start leaves
        // the pager at its default item.
        if (initialPosition < pageViews.size()) {
            viewPager.setCurrentItem(initialPosition);
            playCurrentPage(false);
        }
        // A short initial list also asks the presenter for more right away.
        if (pageViews.size() <= 3) {
            // 提前加载
            getPresenter().loadData(false);
        }
        updateLowerVoice();
    }

    /**
     * Builds a new VideoAdapter over the current lists, tracker and flags each time it is called;
     * !refreshDisabled is passed as the adapter's refresh switch.
     */
    private void setupAdapter() {
        if (videoAdapter != null) {
            videoAdapter = null;
        }
        videoAdapter = new VideoAdapter(activity, pageViews, videoEntities, statsTracker, adFlag,
                !refreshDisabled, new DouYinLoadingListener() {
            @Override
            public void onHide() {
                lineAnimView.hide();
            }

            @Override
            public void onShow() {
                lineAnimView.show();
            }
        }, (ActionListener) getPresenter()
        );
        viewPager.setAdapter(videoAdapter);
    }

    /**
     * 控制底部编辑栏是否显示
     *
     * @param visible
     */
    public void setBottomLayoutVisible(boolean visible) {
        this.bottomLayoutVisible = visible;
    }

    public void setRefreshDisabled(boolean refreshDisabled) {
        this.refreshDisabled = refreshDisabled;
    }

    /**
     * The work is posted so it runs after the pager has had a chance to put a DouYinPageView into
     * the wrapper; before that, getPageView returns null.
     */
    public void playCurrentPage(boolean isReload) {
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // Plays initialPosition, not currentPosition, and only sets currentPosition when
                // that page is ready; the isReload argument is not read.
                DouYinPageView videoItemView = getPageView(initialPosition);
                if (videoItemView != null) {
                    currentPosition = initialPosition;
                    currentEntity = videoItemView.getmDouYinVideoEntity();
                    videoItemView.onVideoPrepared("down");
                }
            }
        });

    }


    @Override
    protected void initListeners() {
        /**
         * 跳转评论
         */
        bottomEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The manager is told about the click before the comment dialog opens.
                DouYinManager.getInstance().onBottomEditClick();
                showCommentDialog();
            }
        });

        swipeLayout.setOnRefreshListener(this);
        emptyText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty text refreshes only for a logged-in user, and onRefresh
                // applies its own checks too.
                if (UserSession.isLogin()) {
                    onRefresh();
                }
            }
        });
    }

    /**
     * 重新加载数据
     */
    public void reloadData() {
        // The owner is told first, then the manager, then a replacing load is started; unlike
        // onRefresh, this path has no refresh-enabled or first-page check.
        if (listener != null) {
            listener.onReload();
        }
        DouYinManager.getInstance().onRefresh();
        getPresenter().loadData(true);
    }

    @Override
    public void onRefresh() {
        // 主动下拉刷新
        if (!refreshDisabled && viewPager.getCurrentItem() == 0) {
            if (swipeLayout != null) {
                DouYinManager.getInstance().onRefresh();
                swipeLayout.setRefreshing(true);
                getPresenter().loadData(true);
            }
        }
    }

    public void hideLoading() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        // The loading image is hidden 500 ms later rather than at once, and only if it is still
        // visible now.
        if (loadingImage.getVisibility() == View.VISIBLE) {
            loadingImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingImage.setVisibility(View.INVISIBLE);
                }
            }, 500);
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        // The empty text is managed only when refresh is enabled; otherwise its visibility is left
        // alone.
        if (!refreshDisabled) {
            emptyText2.setVisibility(CollectionUtils.isEmpty(videoEntities) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called with each result from the presenter; it always ends in hideLoading, even for null or
     * empty data.
     */
    public void onDataLoaded(boolean isRefresh, List<DouYinVideoEntity> mData) {
        if (isRefresh) {
            if (listener != null) {
                listener.onDataReady();
            }
            // On refresh the page in view gets onResume before the list can be replaced.
            DouYinPageView videoItemView = getPageView(currentPosition);
            if (videoItemView != null) {
                videoItemView.onResume();
            }
        }
        if (mData != null && mData.size() > 0) {
            if (isRefresh) {
                videoCounter = 0;//重置idx计数
            }
            List<DouYinVideoEntity> removes = new ArrayList<>();
            for (int i = 0; i < mData.size(); i++) {
                DouYinVideoEntity entity = mData.get(i);
                // Repeated rowkeys are dropped, and idx is given only to the kept entries. With
                // loadedIds {a} and data [a, b, c], b and c get idx 1 and 2 after a reset.
                if (loadedIds.contains(entity.getRowkey())) {
                    removes.add(entity);
                } else {
                    videoCounter++;
                    entity.setIdx(videoCounter);
                }
            }
            mData.removeAll(removes);//去重
            // A refresh in which every entry is a repeat keeps the old list; only a refresh with
            // new entries replaces it.
            boolean replace = isRefresh && !mData.isEmpty();
            for (DouYinVideoEntity entity : mData) {
                loadedIds.add(entity.getRowkey());
            }

            if (replace) {
                // The current page is marked before the clear, because getPageView reads
                // pageViews.
                markCurrentRefresh();
                videoEntities.clear();
                pageViews.clear();
            }
            videoEntities.addAll(mData);
            for (int i = 0; i < mData.size(); i++) {
                DouYinAbstractPageView wrapAbstractFrameLayout = new DouYinAbstractPageView(activity);
                pageViews.add(wrapAbstractFrameLayout);

            }
            // New entries are appended first, then ads are placed among them, then the adapter is
            // rebuilt or notified.
            insertAds(false);
            handleRefresh(replace);
            // Uses the isRefresh value as given, even when the list was not replaced.
            if (pendingRefresh) {
                playCurrentPage(isRefresh);
            }
            pendingRefresh = false;
        }
        hideLoading();
    }

    public void onLoadFailed(boolean isRefresh) {
        hideLoading();
    }

    /**
     * A replacing refresh rebuilds the adapter and restarts at page 0; otherwise the existing
     * adapter is only notified of the new entries.
     */
    public void handleRefresh(boolean refresh) {
        if (refresh) {
            setupAdapter();
            videoAdapter.notifyDataChanged();
            initialPosition = 0;
            playCurrentPage(refresh);
            statsTracker.reset();
            // replace was true only with at least one new entry, and ads are never placed at 0, so
            // index 0 holds a loaded entry here.
            statsTracker.setEntryInfo(videoEntities.get(initialPosition).getEntryinfo());
        } else {
            if (videoAdapter != null) {
                videoAdapter.notifyDataChanged();
            }
        }
    }

    /**
     * Before a replace, the current page gets "refresh" as its direction and records its playback
     * progress, but only when hasVideoEntity() is false.
     */
    private void markCurrentRefresh() {
        DouYinPageView pageView = getPageView(currentPosition);
        if (pageView != null && !pageView.hasVideoEntity()) {
            pageView.setDirection("refresh");
            pageView.recordPlayProgress(false);
        }
    }

    private void updateLowerVoice() {
        // The low-volume hint is shown only once, from initData.
        if (lowerVoiceView.isVolumeLow()) {
            lowerVoiceView.show();
        }
    }

    /**
     * Returns null for an index past the end, or while the wrapper has no DouYinPageView child
     * yet.
     */
    private DouYinPageView getPageView(int index) {
        if (pageViews.size() > index) {
            View view = pageViews.get(index).getChildAt(0);
            if (view != null && view instanceof DouYinPageView) {
                return (DouYinPageView) view;
            } else {
                return null;
            }
        }
        return null;
    }


    private boolean isCommentSheetShowing() {
        // True only when the sheet exists and its handleBackPressed returns true.
        return bottomSheetCommentView != null && bottomSheetCommentView.handleBackPressed();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The static MopApplication flag and the presenter's active state are both set to the
        // opposite of the argument.
        MopApplication.setAdTestMode(!visible);
        super.onVisibilityChanged(visible);
        getPresenter().setActive(!visible);
        if (!refreshDisabled) {
            // The current page is only handled when refresh is enabled and currentPosition is
            // inside the list.
            if (CollectionUtils.isEmpty(videoEntities) || currentPosition >= videoEntities.size()) {
                return;
            }
            VastAd ad = (VastAd) (videoEntities.get(currentPosition)).getExtra();
            // Pages whose extra is a VastAd with isTypeTwoAd() true are left alone; pages with no
            // extra are handled.
            if (ad == null || !ad.isTypeTwoAd()) {
                DouYinPageView videoItemView = getPageView(currentPosition);
                if (videoItemView != null) {
                    // A true argument stops the page and calls pauseOnMobile on it.
                    if (visible) {
                        videoItemView.onStop();
                        videoItemView.pauseOnMobile();
                    } else {
                        // When the stored "is_should_restart_play" flag is set and the play icon
                        // is hidden, the player is released and the flag cleared; otherwise
                        // playback resumes.
                        if (AppUtils.PreferenceUtils.getBoolean(activity, "is_should_restart_play", false)
                                && !videoItemView.isPlayIconVisible()) {
                            videoItemView.releasePlayer();
                            AppUtils.PreferenceUtils.putBoolean(activity,
                                    "is_should_restart_play", false);
                        } else {
                            videoItemView.resumeAfterPause();
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onPageResume() {
        super.onPageResume();
        // The presenter is made active again only when the static flag is set.
        if (MopApplication.isAdTestMode()) {
            getPresenter().setActive(true);
        }
        DouYinPageView videoItemView = getPageView(currentPosition);
        if (videoItemView != null) {
            videoItemView.resumeAfterPause();
        }
    }

    /**
     * 按当前网络类型处理播放
     */
    public void onNetworkRetry() {
        // Type 0 only shows the common_net_error toast; type 1 only sets the mobile-data flag in
        // UserSession.
        if (NetworkUtils.getNetworkConnectionType(activity) == 0) {
            ToastUtils.show(activity, R.string.common_net_error);
        } else {
            if (NetworkUtils.getNetworkConnectionType(activity) == 1) {
                AppUtils.UserSession.setMobileDataAllowed(true);
            } else {
                DouYinPageView videoItemView = getPageView(currentPosition);
                if (videoItemView != null) {
                    // For other types the page is paused if playing; type 2 first shows a dialog
                    // when the page is playing, or a toast when it is not.
                    if (NetworkUtils.getNetworkConnectionType(activity) == 2) {
                        if (videoItemView.isPlaying()) {
                            videoItemView.showMobileNetworkDialog();
                        } else {
                            videoItemView.showTrafficToast();
                        }
                    }
                    videoItemView.pauseIfPlaying();
                }
            }
        }

    }

    @Override
    public void onPagePause() {
        // The flag is cleared before the base pause, and the presenter is made inactive after it.
        MopApplication.setAdTestMode(false);
        super.onPagePause();
        getPresenter().setActive(false);
        DouYinPageView videoItemView = getPageView(currentPosition);
        if (videoItemView != null) {
            videoItemView.onStop();
            videoItemView.pauseOnMobile();
        }
    }

    @Override
    public boolean isLazyLoadEnabled() {
        if (!refreshDisabled) {
            return super.isLazyLoadEnabled();
        } else {
            // With refresh disabled, an open comment sheet makes this return true; in all other
            // cases the base class decides.
            if (isCommentSheetShowing()) {
                return true;
            } else {
                return super.isLazyLoadEnabled();
            }
        }
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        getPresenter().setActive(false);
        DouYinPageView videoItemView = getPageView(currentPosition);
        if (videoItemView != null) {
            // On stop, the current page receives onSelected.
            videoItemView.onSelected();
        }
    }

    /**
     * 显示评论输入框
     */
    private void showCommentDialog() {
        // One dialog is kept and reused; its listener is set again on every show.
        if (commentDialog == null) {
            commentDialog = new DouYinCommentDialog(activity, R.style.comment_dialog);

        }
        commentDialog.setCommentListener(new DouYinCommentDialog.CommentListener() {
            @Override
            public void onCommit(String cmt) {
                // Sends for currentEntity as it is at commit time, which may have changed since
                // the dialog opened.
                getPresenter().sendComment(currentEntity, cmt);
            }

            @Override
            public void onDismiss() {
            }
        });
        commentDialog.show();
        // The keyboard mode is set after show(), since the dialog's window can be null before it
        // is shown.
        Window window = commentDialog.getWindow();
        if (window != null) {
            // 弹出软键盘
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void dismissCommentDialog() {
        if (commentDialog != null) {
            commentDialog.dismiss();
            // The hint and the input are reset after dismissing, so the next open starts blank.
            commentDialog.setHintText(activity.getResources().getString(R.string.write_dialog_news_comment_hint));
            commentDialog.setInputText("");
        }
    }


    public void showComment(DouYinVideoEntity commentData) {
        // With refresh enabled, comments go through the presenter; otherwise they open in the
        // bottom sheet, which is created once and reused.
        if (!refreshDisabled)
            getPresenter().loadComments(commentData);
        else {
            if (bottomSheetCommentView == null) {
                bottomSheetCommentView = new DouYinBottomSheetCommentView(activity);
                bottomSheetCommentView.setOnUpdateCommentNumListener(new DouYinBottomSheetCommentView.OnUpdateCommentNumListener() {
                    @Override
                    public void onCommentNumChanged(int commentCount) {
                        // Count changes reported by the sheet go to the current page and entity.
                        updateCommentCount(commentCount);
                    }
                });
                bottomSheetContainer.removeAllViews();
                bottomSheetContainer.addView(bottomSheetCommentView);
                bottomSheetCommentView.showComments(commentData);
            } else {
                // commentPending forces a reload of the sheet. Otherwise, when
                // StringUtils.equals holds for the two rowkeys, the open sheet is only expanded.
                if (commentPending) {
                    commentPending = false;
                    bottomSheetCommentView.showComments(commentData);
                } else if (lastCommentEntity != null && commentData != null
                        && StringUtils.equals(commentData.getRowkey(), lastCommentEntity.getRowkey())) {
                    bottomSheetCommentView.expand();
                } else {
                    bottomSheetCommentView.showComments(commentData);
                }
            }
            // The shown entry is remembered so that a second request for the same rowkey only
            // expands the sheet.
            lastCommentEntity = commentData;
        }
    }

    public void updateCommentCount(int commentCount) {
        //更新评论数量
        DouYinPageView videoItemView = getPageView(currentPosition);
        if (videoItemView != null) {
            // The current page, if built, shows the new count, and currentEntity stores it as a
            // string.
            videoItemView.setCommentCount(commentCount);
        }
        if (currentEntity != null) {
            currentEntity.setCommentnum(commentCount + "");
        }
    }

    /**
     * Read and cleared by the next showComment.
     */
    public void setCommentPending(boolean pending) {
        commentPending = pending;
    }

    public void setListener(LoadCallback listener) {
        this.listener = listener;
    }

    /**
     * Set through setListener; reloadData calls onReload, and a refresh result calls onDataReady.
     */
    public interface LoadCallback {
        void onReload();

        void onDataReady();
    }

    /** The home screen holds the video while its publish menu is up (pauseVideo), and lets it go on after (resumeVideo). */
    public void pauseVideo() {
        stopCurrentVideo();
    }

    public void resumeVideo() {
        // Uses the pager's current item rather than currentPosition; these can differ while a page
        // change is still in progress.
        DouYinPageView videoItemView = getPageView(viewPager.getCurrentItem());
        if (videoItemView != null) {
            videoItemView.resumeAfterPause();
        }
    }

    public void stopCurrentVideo() {
        // Pausing goes through pauseOnMobile on the pager's current page, and nothing happens if
        // that page is not built yet.
        int position = viewPager.getCurrentItem();
        DouYinPageView videoItemView = getPageView(position);
        if (videoItemView != null) {
            videoItemView.pauseOnMobile();
        }
    }
}
